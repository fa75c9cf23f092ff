/*
 * start hands the work to an AsyncTask. In the background, loadLocalExceptionFile lists the crash
 * directory and sorts the entries, then calls readExceptionContent on the first one to fill
 * mExcContent and mExcCauseCls. upload then sends both through AuthApi.uploadExc. The three fields
 * carry state from the scan to the upload callback. A failed upload only logs and keeps the files.
 */
package com.quavavia.sdklib.statistic;

import android.os.AsyncTask;
import android.os.Environment;

import com.quavavia.sdklib.common.api.AuthApi;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.network.callback.StringCallback;
import com.quavavia.sdklib.utils.network.request.Call;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Uploads the newest crash log written by CrashHandler. On a server reply it deletes every file
 * that the scan found in that directory, so older logs are never sent; later ones stay.
 */
public class ExceptionUploadTask {
    /**
     * Null until a read succeeds. If reading throws, upload is still called with whatever these
     * hold.
     */
    private String mExcContent;
    private String mExcCauseCls;
    /**
     * Kept as the raw listing, null entries included, and read later by the upload callback.
     */
    private File[] mScannedFiles;

    private void loadLocalExceptionFile(){
        // Must match the directory CrashHandler writes to; the upload callback builds the same
        // path again.
        String path = new StringBuffer(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("LLSDK").append(File.separator).append("crash").toString();
        File dir = new File(path);
        if  (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        try {
            File[] files = dir.listFiles();
            mScannedFiles = files;
            List<FileInfo> fileInfos = new ArrayList<>();
            for (File f :
                    files) {
                if  (f == null) {
                    continue;
                }
                fileInfos.add(new FileInfo(f.getAbsolutePath(),f.lastModified()));
            }

            if  (!fileInfos.isEmpty() && fileInfos.size() > 0) {
                // 按时间排序
                Collections.sort(fileInfos, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo o1, FileInfo o2) {
                        // Negating the comparison sorts newest first. With times 100 and 200,
                        // compare gives -(-1) = 1, so the 200 file moves ahead and index 0 is the
                        // latest.
                        return -(o1.getLastModified().compareTo(o2.getLastModified()));
                    }
                });

                // 获取最新的异常文件
                readExceptionContent(fileInfos.get(0).getPath());

                // 异常信息上传
                upload();

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void readExceptionContent(String path) {
        File file = new File(path);
        if  (!file.exists()) {
            return;
        }

        FileInputStream fis = null;
        BufferedReader br = null;

        StringBuffer content = new StringBuffer();
        try {
            fis = new FileInputStream(path);
            // Read as UTF-8 line by line; each line gets a newline back, so the uploaded text ends
            // with one even if the file did not.
            br = new BufferedReader(new InputStreamReader(fis,"UTF-8"));
            String line = null;
            while ((line = br.readLine()) != null) {
                content.append(line).append("\n");
                // For exc-cause = java.io.IOException, split gives two parts and the trimmed
                // second is the class. For exc-cause = with nothing after it, split drops the
                // trailing empty part and leaves one element, so the field keeps its prior value.
                if  (line.contains("exc-cause") && line.contains("=")) {
                    String[] contents = line.split("=");
                    if  (contents.length > 1 && contents[1] != null) {
                        mExcCauseCls = contents[1].trim();
                        LLLog.e("ExceptionUploadTask", "readExceptionContent()->exc-cause:"+mExcCauseCls);
                    }
                }
            }

            mExcContent = content.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Closing br also closes the fis it wraps.
            try {
                if  (br != null )
                    br.close();

                if  (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    private void upload(){
        // Runs after readExceptionContent in the same background call, so it sends the values just
        // read.
        AuthApi.get().uploadExc(mExcCauseCls, mExcContent, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LLLog.e("ExceptionUploadTask", "upload()->onError:"+call.getHttpCode()+" "+call.getCode());
            }

            @Override
            public void onResponse(String response) {
                LLLog.e("ExceptionUploadTask", "upload()->onResponse:"+response);
                // 上传成功，清空本地异常文件
                String path = new StringBuffer(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("LLSDK").append(File.separator).append("crash").toString();
                File dir = new File(path);
                if  (!dir.exists() || !dir.isDirectory()) {
                    return;
                }

                try {
                    for (File f :
                            mScannedFiles) {
                        // Entries already removed are skipped, and the boolean result of delete is
                        // not checked.
                        if  (f == null || !f.exists()) {
                            continue;
                        }
                        f.delete();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * File scanning and reading run in doInBackground, off the main thread; onPostExecute only
     * logs.
     */
    public void start(){
        AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                loadLocalExceptionFile();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                LLLog.e("ExceptionUploadTask","start()->async result");
            }
        };

        task.execute();
    }

    // 文件信息
    private class FileInfo{
        private String path;
        private long lastModified;

        public FileInfo(){

        }

        public FileInfo(String path,long lastModified){
            this.path = path;
            this.lastModified = lastModified;
        }

        public Long getLastModified() {
            return lastModified;
        }

        public String getPath() {
            return path;
        }

        public void setLastModified(long lastModified) {
            this.lastModified = lastModified;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
