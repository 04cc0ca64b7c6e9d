/*
 * Receives the download events for one package. Progress updates the dialog on the main thread.
 * Failure reports the error, resets the shared flags and posts RetryDownloadRunnable. Completion
 * unzips armeabi.zip into the etag directory, deletes the zip and stores the etag, then posts the
 * callback and dismisses the dialog.
 */
package com.belralor.booking.app.dynamicLoadSo;

import app.norrevex.SoLoadCallback;
import com.belralor.booking.entity.SoInfoEntity;
import app.net.NetClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

 public class SoDownloadListener implements NetClient.DownloadListener2 {
     public final NorreVexLoader loader;
     public final SoInfoEntity entity;
     public final SoLoadCallback soLoaderCallback;

     public SoDownloadListener(NorreVexLoader norreVexLoader, SoInfoEntity soInfoEntity, SoLoadCallback soLoadCallback) {
         this.loader = norreVexLoader;
         this.entity = soInfoEntity;
         this.soLoaderCallback = soLoadCallback;
     }

     @Override
     public void onProgress(final long current, final long total) {
         NorreVexLoader.getHandler().post(() -> {
             NorreVexLoader.getDownloadDialog(loader).updateProgress(current, total);
         });
     }

     @Override
     public void onFailure2(String s) {
         NorreVexLoader.getHandler().post(new RetryDownloadRunnable(this));

         Map m = new HashMap();
         m.put("type", "0");
         m.put("msg", s);
         NorreVexLoader.reportEvent("ckd_sfc_so_download_info", m);
         // Resetting downloading lets a later startLoad run again, while the retry button calls
         // downloadSo directly and does not check the flag.
         NorreVexLoader.setDownloading(false);
         NorreVexLoader.setSoInstalled(false);
     }

     @Override
     public void onFinished() {
         // Whole seconds since the latest startLoad; a start at 10000 ms and a finish at 25500 ms
         // give 15.
         int n = (int)((System.currentTimeMillis() - NorreVexLoader.getStartTime()) / 1000L);

         String s = NorreVexLoader.soDirPrefix + entity.getEtag();
         NorreVexLoader.unzipTo(loader, NorreVexLoader.soDir + File.separator + "armeabi.zip", s);

         File file = new File(NorreVexLoader.soDir + File.separator + "armeabi.zip");
         if (file.exists()) {
            file.delete();
        }

        // The etag is stored only after unzip returns, and unzip reports no errors, so later reuse
        // relies on the directory's entry count.
        UserPrefs.getInstance().putString3(NorreVexLoader.soInfoSpKey, entity.getEtag());
        NorreVexLoader.getHandler().post(() -> {
            soLoaderCallback.invoke();
        });
        NorreVexLoader.dismissDialogAsync(loader);

        Map m = new HashMap();
        m.put("type", "1");
        m.put("msg", "download so success");
        m.put("time", n);
        NorreVexLoader.reportEvent("ckd_sfc_so_download_info", m);
     }
 }
