/*
 * Fetches device advertising identifiers through the MdidSdk library and hands them to a
 * caller-supplied AppIdsUpdater. getDeviceIds stores the callback in a static field and then
 * starts the library through its helper. The listener passed there later forwards either the three
 * ids or failure code 0 to that stored callback. Three specific init return codes also trigger an
 * immediate failure callback carrying that code; any other code is only logged.
 */
package com.elteza.sdk.inner.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MiitHelper {
    private static MiitHelper miitHelper;
    /**
     * Static and overwritten by each getDeviceIds call, so a result delivered after a later call
     * goes to the newer callback.
     */
    private static AppIdsUpdater idsUpdaterlistener;
    public interface AppIdsUpdater{
        void OnIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid);
        void OnIdsFail(int nCode);
    }
    public static MiitHelper getInstance() {
        if (null == miitHelper) {
            miitHelper = new MiitHelper();
        }
        return miitHelper;
    }

    //非反射调用
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        int errCode = sdk.InitSdk(cxt, new IIdentifierListener(){

            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {

            }
        });
        return errCode;
    }

    //反射调用
    private int CallFromReflect(Context cxt) {
        int errCode = MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // A null supplier is reported as failure code 0 instead of ids.
                if(idSupplier==null){
                    if(idsUpdaterlistener!=null){
                        idsUpdaterlistener.OnIdsFail(0);
                    }
                    return;
                }
                String oaid = idSupplier.getOAID();
                String vaid = idSupplier.getVAID();
                String aaid = idSupplier.getAAID();

                if(idsUpdaterlistener!=null){
                    idsUpdaterlistener.OnIdsAvalid(isSupport,oaid,vaid,aaid);
                }
            }
        });

        return errCode;
    }

    public void getDeviceIds(Context cxt , AppIdsUpdater callback) {
        idsUpdaterlistener = callback;
        //反射调用
        int nres = CallFromReflect(cxt);

        // 以下初始化返回码直接回调失败，其余返回码不回调
        if (nres == 1008612) {
            if (idsUpdaterlistener != null)
                idsUpdaterlistener.OnIdsFail(nres);
        } else if (nres == 1008611) {
            if (idsUpdaterlistener != null)
                idsUpdaterlistener.OnIdsFail(nres);
        } else if (nres == 1008615) {
            if (idsUpdaterlistener != null)
                idsUpdaterlistener.OnIdsFail(nres);
        }

        // Runs for every return code, including those already reported as failures.
        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(nres));
    }
}
