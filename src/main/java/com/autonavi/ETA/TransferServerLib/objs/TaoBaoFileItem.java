/*
 * Wraps an upload file given either as a File on disk or as an in-memory name and byte array, and
 * fills in the missing parts lazily. getContent reads the whole file into content on its first
 * call. getFileName falls back to the File's name. getMimeType derives the type from the content
 * through MimeTypeUtil. Each result is cached in its field, so later calls return the stored value
 * without reading the disk again.
 */
package com.autonavi.eta.TransferServerLib.objs;

import com.autonavi.eta.TransferServerLib.core.MimeTypeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 淘宝上传文件对象
 */
public class TaoBaoFileItem {
    // 文件对象
    private File                 file;
    // 名称
    private String               fileName;
    // 文件内容
    private byte[]               content;
    // 文件MimeType
    private String               mimeType;

    /**
     * 淘宝上传文件对象构造(文件对象)
     * @param file  文件对象
     */
    public TaoBaoFileItem(File file) {
        super();
        this.file = file;
    }

    /**
     * 淘宝上传文件对象构造(文件路径)
     * @param filePath  文件路径
     */
    public TaoBaoFileItem(String filePath) {
        // Delegates to the File constructor, so name and content are resolved lazily from the
        // path.
        this(new File(filePath));
    }

    /**
     * 淘宝上传文件对象构造
     * @param fileName  文件名称
     * @param content   文件内容
     */
    public TaoBaoFileItem(String fileName, byte[] content) {
        super();
        this.fileName = fileName;
        this.content = content;
    }

    /**
     * 淘宝上传文件对象构造
     * @param fileName  文件名称
     * @param content   文件内容
     * @param mimeType  文件mime type
     */
    public TaoBaoFileItem(String fileName, byte[] content, String mimeType) {
        this(fileName, content);
        this.mimeType = mimeType;
    }

    /**
     * 
     * @return 文件内容
     * @throws IOException
     */
    public byte[] getContent() throws IOException {
        // The file is read only when no bytes are cached and the file exists. An item without a
        // File, or whose file is missing, returns null here. A byte array given to a constructor
        // is returned as the same array reference.
        if (this.content == null && this.file != null && this.file.exists()) {
            InputStream bis = null;
            ByteArrayOutputStream baos = null;
            try {
                bis = new FileInputStream(this.file);
                baos = new ByteArrayOutputStream();
                int len = -1;
                // Copies one byte per read() call. read returns 0 to 255, or -1 at end of stream,
                // and write(int) keeps the low eight bits, so the bytes pass through unchanged.
                while ((len = bis.read()) != -1) {
                    baos.write(len);
                }
                // content is assigned only after the loop completes. If reading throws, content
                // stays null and the next call tries again. The finally block closes both streams
                // in either case.
                this.content = baos.toByteArray();
            } finally {
                if (baos != null) {
                    baos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            }
        }
        return this.content;
    }

    /**
     * 
     * @return 文件名称
     */
    public String getFileName() {
        // A name supplied to the byte-array constructors takes priority. For a File item, the name
        // is taken only if the file exists; otherwise null is returned and not cached.
        if (this.fileName == null && this.file != null && this.file.exists()) {
            this.fileName = this.file.getName();
        }
        return this.fileName;
    }

    /**
     * 
     * @return 文件mime type
     * @throws IOException
     */
    public String getMimeType() throws IOException {
        // A type supplied to the three-argument constructor is kept as is. Otherwise the type is
        // derived from getContent, which may read the whole file and can throw IOException.
        if (this.mimeType == null) {
            this.mimeType = MimeTypeUtil.getMimeType(getContent());
        }
        return this.mimeType;
    }
}
