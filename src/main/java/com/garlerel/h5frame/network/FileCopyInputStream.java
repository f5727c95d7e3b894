/*
 * Wraps a source stream so that reading it also fills a temporary file, which close turns into the
 * final file. Every method reaches the source through getOrgInput, so a subclass can supply the
 * source lazily. Each delegated call that throws first marks the stream as failed, then rethrows.
 */
package com.garlerel.h5frame.network;

import com.garlerel.h5frame.bundle.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用来做文件拷贝的子类型
 *
 */

public class FileCopyInputStream extends InputStream {
    /**
     * Copies every byte read through this stream into tmpFile. On close, the copy goes to file
     * only if the end of the source was reached and no call threw.
     */
    File file;
    File tmpFile;
    InputStream orgInput;
    FileOutputStream fos = null;
    /**
     * Together with reachedEnd, decides in close whether tmpFile is copied to file.
     */
    boolean exception = false;
    boolean reachedEnd = false;

    public FileCopyInputStream(File file, File tmpFile, InputStream orgInput) {
        this.file = file;
        this.tmpFile = tmpFile;
        this.orgInput = orgInput;
        // The parent directory must exist before FileOutputStream can open tmpFile.
        if(!tmpFile.getParentFile().exists()){
            tmpFile.getParentFile().mkdirs();
        }
        try {
           // If this fails the error is only printed and fos stays null.
           fos = new FileOutputStream(tmpFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    protected InputStream getOrgInput() {
        return orgInput;
    }

    @Override
    public int read() throws IOException {
        try{
            int value = getOrgInput().read();
            // A negative value means end of stream; only after this can close publish the copy.
            if(value < 0){ reachedEnd = true; }
            if(value >= 0){
                fos.write(value);
            }
            return value;
        }catch(Exception e){
            exception = true;
            throw e;
        }


    }

    @Override
    public void close() throws IOException {

        // fos is closed first so tmpFile is complete before it is copied.
        fos.close();
        this.getOrgInput().close();
        // A stream closed before its end is not copied.
        // tmpFile is deleted in both cases.
        if(!exception && reachedEnd){
            FileUtil.copyFile(tmpFile, file);
        }
        //删除文件
        tmpFile.delete();
    }

    @Override
    public int available() throws IOException {
        try{
            return getOrgInput().available();
        }catch(Exception e){
            exception = true;
            throw e;
        }
    }

    @Override
    public void mark(int readlimit) {
        try{
            // mark and markSupported declare no checked exceptions, so only RuntimeException is
            // caught.
            getOrgInput().mark(readlimit);
        }catch(RuntimeException e){
            exception = true;
            throw e;
        }

    }

    @Override
    public boolean markSupported() {
        try{
            return getOrgInput().markSupported();
        }catch(RuntimeException e){
            exception = true;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try{
            int count = getOrgInput().read(buffer);
            if(count < 0){ reachedEnd = true; }
            // A count of 0 writes nothing and does not count as the end.
            if(count>0){
                fos.write(buffer, 0, count);
            }
            return count;
        }catch(Exception e){
            exception = true;
            throw e;
        }


    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount)
            throws IOException {

        try{
            int count = getOrgInput().read(buffer, offset, byteCount);
            if(count < 0){ reachedEnd = true; }
            if(count>0){
                // Writes from the same offset the source filled, so the copy matches the returned
                // bytes.
                fos.write(buffer, offset, count);
            }
            return count;
        }catch(Exception e){
            exception = true;
            throw e;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        try{
            getOrgInput().reset();
        }catch(Exception e){
            exception = true;
            throw e;
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try{
            // Skipped bytes are not written to tmpFile.
            return getOrgInput().skip(byteCount);
        }catch(Exception e){
            exception = true;
            throw e;
        }
    }

}
