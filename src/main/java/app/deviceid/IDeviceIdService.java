/*
 * Client side of a Binder interface that asks a remote service for a device identifier and whether
 * it supports one. Callers wrap the service's IBinder in Stub.Proxy. Each call writes the
 * interface token into a fresh Parcel and sends a synchronous transaction. It then rethrows any
 * exception the remote side reported and reads the single return value.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

    String getId() throws RemoteException;

    boolean isSupported() throws RemoteException;

    //Binder 实现类
    abstract class Stub extends Binder implements IDeviceIdService {
        public static final int interfaceTransactionCode = 0;

        //Binder代理实现类
        public static class Proxy implements IDeviceIdService {
            /**
             * The remote endpoint every transaction goes to; asBinder returns it unchanged.
             */
            public IBinder remote;

            //将需要代理的对象传给代理类
            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            //需要代理的getId接口
            @Override
            public String getId() throws RemoteException {
                String id;
                Parcel obtain = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    //调用真实对象getId接口
                    remote.transact(1, obtain, reply, 0);
                    // Must come before reading the result: a remote exception is written ahead of
                    // the string and is rethrown here.
                    reply.readException();
                    //取出返回数据
                    id = reply.readString();
                } finally {
                    // Runs even when transact or readException throws, so both pooled parcels are
                    // always returned.
                    reply.recycle();
                    obtain.recycle();
                }
                return id;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                boolean z;
                Parcel obtain = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    remote.transact(3, obtain, reply, 0);
                    reply.readException();
                    //取出返回数据
                    z = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    obtain.recycle();
                }
                return z;
            }
        }
    }
}
