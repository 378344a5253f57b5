/*
 * Worker thread that loads a bitmap through BitmapLoader.loadBitmap, crops it round and overwrites
 * the given file with the round PNG. It then posts the round bitmap and its URL to
 * BitmapLoader.innerHandler. If loading returns null, nothing is written or posted. If the file
 * cannot be opened, only the write is skipped and the message is still sent.
 */
package com.autonavi.etaproject.data;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.autonavi.etaproject.vars;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*package*/ final class ImageSaveThread extends Thread {
            final File file;
            final String url;

        ImageSaveThread(File file, String url) {
            this.file = file;
            this.url = url;
        }

    @Override
    public void run() {
        Bitmap bitmap = BitmapLoader.loadBitmap(file, url);
        if (bitmap != null) {
            Bitmap roundBitmap = BitmapUtils.toRoundBitmap(bitmap);
            File picFile = new File(file.getAbsolutePath());

            FileOutputStream fos = null;
            try {
                picFile.createNewFile();

                fos = new FileOutputStream
                        (picFile);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (fos != null) {
                roundBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    vars.showLog(e.getMessage());
                }
            }

            // RoundBitmapHandler acts only on what value 1 and reads the URL under the "URL"
            // bundle key, so these must match it.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = roundBitmap;
            Bundle b = new Bundle();
            b.putString("URL", url);
            msg.setData(b);
            BitmapLoader.innerHandler.sendMessage(msg);
        }
    }
}
