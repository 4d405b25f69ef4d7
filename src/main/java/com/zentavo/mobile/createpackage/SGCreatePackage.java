/*
 * Copies the bundled asset "WXPayEntryActivity.txt" into the app's files directory as
 * "WXPayEntryActivity.java". Callers reach it through a lazily created singleton and call
 * createPackage, which runs the copy directly. I/O failures are logged and printed, never thrown
 * to the caller.
 */
package com.zentavo.mobile.createpackage;

import android.app.Activity;
import android.content.res.AssetManager;

import com.zentavo.mobile.log.SGLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SGCreatePackage {
    private final String TAG="SGCreatePackage";
    private static SGCreatePackage mCreatePackage = null;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized SGCreatePackage getInstance() {

        if(mCreatePackage == null) {
            mCreatePackage = new SGCreatePackage();
        }
        return mCreatePackage;
    }

    public void createPackage(Activity mActivity) {
        writeData(mActivity);
    }

    /**
     * 写入数据
     */
    private void writeData(Activity mActivity) {
          // Copies the asset into the app files directory in 1024-byte chunks. An existing file
          // with the same name is overwritten. Both streams are closed on every path.
          try (
              InputStream instr = getInputStr(mActivity);
              OutputStream output = new FileOutputStream(mActivity.getFilesDir() + "/WXPayEntryActivity.java")) {
              byte[] buffer = new byte[1024];
              int length = -1;
              // If getInputStr returned null, this read throws a NullPointerException. The generic
              // catch logs it, and try-with-resources skips closing a null resource.
              while ((length = instr.read(buffer)) != -1) {
                  output.write(buffer, 0, length);
              }
              output.close();
              SGLog.i(TAG,"写入完成！");
          } catch (FileNotFoundException e) {
            SGLog.i(TAG,"IO异常！");
            e.printStackTrace();
          } catch (Exception e) {
              SGLog.i(TAG,"IO异常！");
              e.printStackTrace();
          }


    }

    /**
     * 得到Asset中的输入流
     */
    private InputStream getInputStr(Activity mActivity) {
        AssetManager asset = mActivity.getAssets();
        try {
            // When the asset cannot be opened, the failure is logged and null is returned instead
            // of throwing.
            return asset.open("WXPayEntryActivity.txt");
        } catch (Exception e) {
            SGLog.i(TAG, "出异常了");
        }
        return null;
    }

    /**
     * 创建要输出的文件
     */
    private File getOutputFile(Activity mActivity) {
        String desPath = mActivity.getPackageName().replace(".", "/") + "/wxapii/";
        File file = new File(desPath);
        SGLog.i(TAG, "desPath=" + desPath);
        if (!file.exists())
            file.mkdir();
        File f = new File("");
        SGLog.i(TAG, "dirFile=" + f.toString());
        return f;
    }
}
