/*
 * Reads the advertising ID and the limit-ad-tracking flag from the Google Play services
 * advertising ID service over a raw binder. fetchAdInfo first checks that it is off the main
 * thread and that the Play Store package is installed. It then binds the service, waits in
 * ServiceWaiter for the binder, runs two transactions through AdIdService and unbinds before
 * returning an AdIdInfo. Both public methods swallow every exception and return null on failure;
 * they differ only in how a limited-tracking result is reported.
 */
package com.quick.qt.commonsdk.statistics.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdHelper
{
    /**
     * Returns null both on failure and when the user limits ad tracking; only an unrestricted
     * result yields the id.
     */
    public static String getAdvertisingIdUnlessOptedOut(Context context)
    {
        try
        {
            AdIdInfo adInfo = fetchAdInfo(context);
            if (adInfo == null) {
                return null;
            }
            if (!adInfo.isLimitAdTracking()) {
                return adInfo.getId();
            }
        }
        catch (Exception e) { }
        return null;
    }

    /**
     * Unlike the method above, a limited-tracking result is returned as is, so the caller gets the
     * empty string set in fetchAdInfo rather than null.
     */
    public static String getAdvertisingId(Context context) {
        try {
            AdIdInfo adInfo = fetchAdInfo(context);
            if (adInfo == null) {
                return null;
            }
            return adInfo.getId();
        } catch (Exception e) {
        }
        return null;
    }
    private static AdIdInfo fetchAdInfo(Context context) throws Exception {
        // Binder connection callbacks are delivered on the main thread, so blocking in takeBinder
        // here would wait forever; returning null avoids that.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            // getPackageInfo throws when the package is missing, and the exception propagates so
            // the public callers return null.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }
        AdvertisingIdHelper.ServiceWaiter conn = new ServiceWaiter();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // Flag 1 is Context.BIND_AUTO_CREATE. A false return means nothing will connect and
        // nothing needs unbinding, so an IOException is raised instead.
        if (context.bindService(intent, conn, 1)) {
            try
            {
                // takeBinder blocks this worker thread, with no timeout, until onServiceConnected
                // delivers the binder.
                AdvertisingIdHelper.AdIdService adService = new AdIdService(conn.takeBinder());
                boolean z;
                try {
                    z = adService.isLimitAdTrackingEnabled(true);
                    String id;
                    // The id is only requested when tracking is not limited; otherwise the empty
                    // string is stored, giving AdIdInfo("", true).
                    if (!z) {
                        id = adService.getAdvertisingIdFromService();
                    } else {
                        id = "";
                    }
                    AdIdInfo adIdInfo = new AdIdInfo(id, z);
                    return adIdInfo;
                } catch (Exception ex) {
                    throw ex;
                }
            }
            finally {
                // Runs whether the transactions succeed or throw, so the connection is released on
                // every path after a successful bind.
                context.unbindService(conn);
            }
        } else {
            throw new IOException("Google Play connection failed");
        }
    }

    private static final class AdIdInfo
    {
        private final String advertisingId;
        private final boolean limitAdTracking;

        AdIdInfo(String paramString, boolean paramBoolean)
        {
            this.advertisingId = paramString;
            this.limitAdTracking = paramBoolean;
        }

        private String getId()
        {
            return this.advertisingId;
        }

        public boolean isLimitAdTracking()
        {
            return this.limitAdTracking;
        }
    }

    /**
     * Minimal client for the remote interface named by the token. Each call writes the token,
     * transacts a fixed code and reads the reply after readException has rethrown any remote
     * error.
     */
    private static final class AdIdService implements IInterface
    {
        private IBinder binder;

        public AdIdService(IBinder paramIBinder)
        {
            this.binder = paramIBinder;
        }

        @Override
        public IBinder asBinder()
        {
            return this.binder;
        }

        public String getAdvertisingIdFromService() throws RemoteException
        {
            // Both parcels come from the pool and are recycled in finally, so neither may be used
            // after the method returns.
            Parcel localParcel1 = Parcel.obtain();
            Parcel localParcel2 = Parcel.obtain();
            try
            {
                localParcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, localParcel1, localParcel2, 0);
                localParcel2.readException();
                String str = localParcel2.readString();
                return str;
            }
            finally
            {
                localParcel2.recycle();
                localParcel1.recycle();
            }
        }

        public boolean isLimitAdTrackingEnabled(boolean paramBoolean)
                throws RemoteException
        {
            boolean bool = true;
            Parcel localParcel1 = Parcel.obtain();
            Parcel localParcel2 = Parcel.obtain();
            try
            {
                localParcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                if (paramBoolean) {
                    localParcel1.writeInt(1);
                } else {
                    localParcel1.writeInt(0);
                }
                this.binder.transact(2, localParcel1, localParcel2, 0);
                localParcel2.readException();
                // Any non-zero reply counts as true; only 0 gives false.
                int i = localParcel2.readInt();
                if (i == 0) {
                    bool = false;
                }
                return bool;
            }
            finally
            {
                localParcel2.recycle();
                localParcel1.recycle();
            }
        }
    }

    /**
     * Passes the binder from the connection callback to the waiting caller through a one-slot
     * queue.
     */
    private static final class ServiceWaiter
            implements ServiceConnection
    {
        boolean connected = false;
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
            try {
                // put blocks only if the slot is already full. An interrupt is dropped, and the
                // binder is then never queued.
                binderQueue.put(paramIBinder);
            }catch (InterruptedException ie) {

            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
        public IBinder takeBinder() throws InterruptedException {
            // takeBinder may be called only once per instance; a second call throws
            // IllegalStateException.
            if(connected){
                throw new IllegalStateException();
            }
            connected = true;
            IBinder binder = binderQueue.take();
            return binder;
        }
    }

}
