package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Remote service interface
 */
public interface IRemoteService extends IInterface {
    
    /**
     * Remote service stub class
     */
    public static abstract class Stub extends Binder implements IRemoteService {
        
        public static final int interfaceVersion = 0;
        
        /**
         * Remote proxy object class
         */
        public static class Proxy implements IRemoteService {
            
            public IBinder remote;
            
            /**
             * Initialize the proxy
             * 
             * @param b remote object instance
             */
            public Proxy(IBinder b) {
                // The binder is stored as given, with no null check.
                remote = b;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
