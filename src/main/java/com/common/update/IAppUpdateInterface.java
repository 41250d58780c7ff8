package com.common.update;

/**
 * The update calls that ServerBindProxy forwards to UpdateVersionService's binder.
 */
interface IAppUpdateInterface {
    void cancel();

    void checkApp(int type);

    void downApk(Version info, int type);

    void reDownload(Version info);

    void setUpdateUrl(String url);
}
