/*
 * Provides file helpers: recursive deletion, saving a stream by writing to a ".tmp" sibling and
 * then renaming it, reading a whole file into a String, and building a file name from a URL.
 * saveFile uses delete to clear any old temp and target files first. Both the save and read paths
 * release their streams through closeIO. Failures show up as return values (null or an empty
 * string), not exceptions.
 */
package com.eldemex.app.http;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.CRC32;

public class FileUtils {

    private static final String TMP_SUFFIX = ".tmp";

    private static final String CHARSET = "UTF-8";

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory;
     * each delete result is ignored.
     */
    public static void delete(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                for (File iterFile : file.listFiles()) {
                    delete(iterFile);
                }
                file.delete();
            }
        }
    }

    /**
     * Returns the saved file, or null if any step throws or the rename fails; input is closed in
     * every case.
     */
    public static File saveFile(String path, String fileName, InputStream input) {
        FileOutputStream fos = null;
        File dstFile = null;
        try {
            if (!path.endsWith(File.separator))
                path = path + File.separator;

            File vPath = new File(path);
            if (!vPath.exists()) {
                vPath.mkdirs();
            }

            // For path "/cache/" and name "a.png", bytes go to "/cache/a.png.tmp", so a partial
            // write never appears under the final name.
            String tmpPath = path + fileName + TMP_SUFFIX;

            File tmpFile = new File(tmpPath);
            // 以临时名称存储
            if (tmpFile.exists()) {
                delete(tmpFile);
            }

            dstFile = new File(path + fileName);
            if (dstFile.exists()) {
                delete(dstFile);
            }

            fos = new FileOutputStream(tmpFile);

            byte[] bytes = new byte[512];
            int readlen = 0;
            while ((readlen = input.read(bytes)) != -1) {
                fos.write(bytes, 0, readlen);
            }

            // 重命名
            fos.close();
            // The temp stream is already closed here; the second close in finally is then
            // harmless.
            if (!tmpFile.renameTo(dstFile)) {
                dstFile = null;
            }
        } catch (Exception e) {
            dstFile = null;
        } finally {
            closeIO(input);
            closeIO(fos);
        }
        return dstFile;
    }

    /**
     * Returns "" when the file cannot be opened or read; decoding uses the platform default
     * charset, not CHARSET.
     */
    public static String readFile(String file) {
        String fileStr = "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream input = null;
        try {
            byte[] bytes1 = new byte[1024];
            input = new FileInputStream(file);
            int byteread = 0; // 读取的字节数
            while ((byteread = input.read(bytes1)) != -1) {
                bytes.write(bytes1, 0, byteread);
            }
            fileStr = new String(bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(input);
            closeIO(bytes);
        }
        return fileStr;
    }

    /**
     * Ignores IOException so cleanup inside finally blocks never throws.
     */
    private static void closeIO(Closeable io) {
        try {
            if (io != null) {
                io.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * A URL ending in "/img/logo.png" gives "<crc hex>_logo.png", and an empty path gives "<crc
     * hex>_index"; the CRC of the whole URL keeps same-named files from different URLs apart.
     * Returns null for a malformed URL.
     */
    public static String genFileName(String url) {
        String fileName = null;
        try {
            CRC32 crc32 = new CRC32();
            URL u = new URL(url);
            String fname = u.getPath();
            if (fname == null || "".equals(fname)) {
                fname = "index";
            } else {
                fname = fname.substring(fname.lastIndexOf("/") + 1);
            }

            crc32.update(url.getBytes(CHARSET));
            fileName = Long.toHexString(crc32.getValue()) + "_" + fname;
        } catch (Exception e) {

        }
        return fileName;
    }
}
