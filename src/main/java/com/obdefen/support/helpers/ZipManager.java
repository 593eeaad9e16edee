/*
 * Extracts zip archives into a folder, reads the first entry of an archive as text while also
 * saving it, and packs the files of one folder into an archive. Both unzip methods first clear the
 * ConfigurationManager's used-image list and then add each name they process to it. Every entry
 * written by the stream-based unzip goes through resolveEntry, which rejects names whose canonical
 * path falls outside the target folder. A single instance is created lazily and shared through
 * getInstance.
 */
package com.obdefen.support.helpers;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.logging.FileLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipManager {

    /**
     * Shared instance, null until the first getInstance call.
     */
    private static ZipManager instance;

    public static ZipManager getInstance() {

        // The first call creates the instance and every later call returns that same object.
        if (instance == null)

            instance = new ZipManager();

        return instance;
    }

    /**
     * Walks the entries in archive order, creating directories and streaming each file entry to
     * its resolved path under the target folder. Closing the ZipInputStream in the finally block
     * also closes the caller's inputStream.
     */
    public void unzip(InputStream inputStream, String path) throws IOException {
        long initTime = System.currentTimeMillis();
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry;
            //there can be nested folders inside the zip so we check for them
            byte[] buffer = new byte[2048];
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            // Runs once, before any entry name is added in the loop below.
            configurationManager.clearUsedImages();
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                FileLogger.logDebug("ZipManager", "Unzipping " + zipEntry.getName());
                // Every entry is recorded by its raw name, whether it is a directory or a file.
                configurationManager.addUsedImage(zipEntry.getName());
                // Resolved before the directory check, so a directory entry whose name points
                // outside the folder also raises IOException.
                File entryFile = resolveEntry(path, zipEntry.getName());
                if (zipEntry.isDirectory()) {
                    createDirectory(path, zipEntry.getName());
                } else {
                    // Parent folders are not created here, so a file entry is only written if its
                    // folder already exists, for example from an earlier directory entry;
                    // otherwise FileOutputStream throws.
                    fileOutputStream = new FileOutputStream(entryFile);
                    int iBytesRead;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((iBytesRead = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, iBytesRead);
                    }
                    // Closed per entry so each file is complete before the next one opens; the
                    // close in finally covers a write that throws partway.
                    IoUtils.closeQuietly(fileOutputStream);
                    zipInputStream.closeEntry();
                }
            }
            long elapsedTime = System.currentTimeMillis() - initTime;
            FileLogger.logDebug("ZipManager", "Unzipping done in " + elapsedTime + " ms");
        } finally {
            IoUtils.closeQuietly(zipInputStream );
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * The opened stream is closed by the other overload's finally block.
     */
    public void unzip(String compressedFile, String path) throws IOException {
        FileInputStream inputStream = new FileInputStream(compressedFile);
        unzip(inputStream, path);
    }

    /**
     * Reads only the first entry into memory, saves it to path + fileName as a serialized String,
     * and returns its text. If the first entry is missing or is a directory, nothing is written
     * and an empty string is returned.
     */
    public String unzipEntryToString(
            InputStream inputStream,
            String path,
            String fileName) throws IOException {
        long initTime = System.currentTimeMillis();
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOut = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            zipInputStream = new ZipInputStream(inputStream);
            byte[] buffer = new byte[2048];
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            configurationManager.clearUsedImages();
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            FileLogger.logDebug("ZipManager", "Unzipping " + fileName);
            // The caller's fileName is recorded, not the entry name, and it is recorded even when
            // there is no entry.
            configurationManager.addUsedImage(fileName);
            if (zipEntry != null && !zipEntry.isDirectory()) {
                int iBytesRead;
                // No separator is added, so path must end with one: "data/" with "a.json" gives
                // "data/a.json".
                File file = ConsumerDataStore.getInstance().getFile(path + fileName);
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file, false);

                // ObjectOutputStream writes a stream header, and writeObject stores the String in
                // Java serialized form, so the saved file has to be read back with
                // ObjectInputStream rather than as plain text.
                objectOut = new ObjectOutputStream(fileOutputStream);

                while ((iBytesRead = zipInputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, iBytesRead);
                }
                // The bytes are decoded with the platform default charset.
                objectOut.writeObject(byteArrayOutputStream.toString());
                IoUtils.closeQuietly(objectOut);
                IoUtils.closeQuietly(fileOutputStream);
                zipInputStream.closeEntry();
            }
            long elapsedTime = System.currentTimeMillis() - initTime;
            FileLogger.logDebug("ZipManager", "Unzipping done in " + elapsedTime + " ms");
            // The same text that was saved, or an empty string when nothing was read.
            String jsonString = byteArrayOutputStream.toString();

            return jsonString;
        } finally {
            IoUtils.closeQuietly(zipInputStream );
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly(objectOut);
        }
    }

    /**
     * Canonicalizes both the base folder and the target and rejects a target outside the base.
     * With path "/data/out", the name "../x" resolves to "/data/x", which fails the prefix
     * "/data/out/", while "a/b.png" resolves to "/data/out/a/b.png" and passes.
     */
    private File resolveEntry(String path, String name) throws IOException {
        String basePath = new File(path + File.separator).getCanonicalPath();
        File target = new File(path + File.separator + name);
        String targetPath = target.getCanonicalPath();
        // The separator is appended so that a sibling such as "/data/outside" does not match the
        // prefix "/data/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target folder: " + name);
        }
        return target;
    }

    /**
     * mkdirs also creates any missing parent folders, and its result is ignored.
     */
    private void createDirectory(String path, String name) {
        File fileHandle = new File(path + File.separator + name);
        if (!fileHandle.isDirectory()) {
            fileHandle.mkdirs();
        }
    }

    /**
     * Zips only the regular files directly inside the folder, without subfolders, naming each
     * entry rootFolderName/file. The archive is written inside the folder itself. Returns null
     * when folderPath is not a directory or when an IOException occurs.
     */
    public File zipFolder(
            final String zipFileName,
            final String folderPath,
            final String fileNameRegex) {

        File zipFolder = new File(folderPath);
        String rootFolderName = zipFolder.getName();

        if (!zipFolder.isDirectory()) return null;

        if (!zipFolder.exists()) zipFolder.mkdirs();

        File outputZipFile = new File(zipFolder.getAbsolutePath(), zipFileName);

        // The old archive is deleted before the file list is taken, and the new one is not created
        // until the try block, so the output archive never lists itself.
        if (outputZipFile.exists()) outputZipFile.delete();

        String files[] = zipFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return new File(dir, name).isFile();
            }
        });

        byte[] buffer = new byte[16384];

        FileOutputStream fos  = null;
        ZipOutputStream zOut = null;

        try {
            fos = new FileOutputStream(outputZipFile);
            zOut = new ZipOutputStream(fos);
            FileInputStream fileInputStream = null;

            for (String file : files) {

                System.out.println("File Added : " + file);

                // For folderPath "/data/logs" and file "a.txt", the entry is named "logs/a.txt".
                ZipEntry ze = new ZipEntry(rootFolderName + File.separator + file);

                zOut.putNextEntry(ze);

                try {

                    // Each input file is closed in the inner finally before the next entry starts.
                    fileInputStream = new FileInputStream(folderPath + File.separator + file);

                    int len;

                    while ((len = fileInputStream.read(buffer)) > 0) {

                        zOut.write(buffer, 0, len);

                    }
                } finally {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                }
            }

            // putNextEntry closes the previous entry itself, so an explicit close is needed only
            // for the last one.
            zOut.closeEntry();
        } catch (IOException ioe) {

            // The partly written archive stays on disk, but the caller gets null.
            ioe.printStackTrace();

            return null;

        } finally {
            // zOut is closed first, which writes the archive's central directory before the file
            // stream is closed.
            IoUtils.closeQuietly(zOut);
            IoUtils.closeQuietly(fos);
        }

        System.out.println("Folder successfully compressed");

        return outputZipFile;
    }
}
