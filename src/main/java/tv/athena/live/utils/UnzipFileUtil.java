/*
 * Extracts every entry of a zip file into a directory and creates folders as needed. unZip logs
 * any IOException and returns, so entries written before the failure stay on disk.
 */
package tv.athena.live.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 文件到目录
 */
public class UnzipFileUtil {

    public static void unZip(String zipPath, String outDir) {
        try {
            unZipInternal(zipPath, outDir);
        } catch (IOException e) {
            ALog.e("UnzipFileUtil", "unZip " + zipPath, e);
        }
    }

    private static void unZipInternal(String zipPath, String outDir) throws IOException {
        File targetDir = new File(outDir);
        String targetPath = targetDir.getCanonicalPath();
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                // Comparing canonical paths resolves any "..". For example, entry "../x" under /d
                // becomes /x, which lacks the "/d/" prefix, so the whole extraction stops with an
                // IOException.
                File out = new File(targetDir, entry.getName());
                // 不允许解压到目标目录之外
                if (!out.getCanonicalPath().startsWith(targetPath + File.separator)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the parent folders for a file entry when its directory entry comes later
                // or is absent.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((n = zin.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
