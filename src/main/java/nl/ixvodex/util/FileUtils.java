/*
 * Provides static file helpers that read model text files, split and replace extensions, move
 * files and list a folder's files.
 */
package nl.ixvodex.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public final class FileUtils
{
    private FileUtils()
    {
    }

    public static String[] readAllLines(File file) throws IOException
    {
        // Model files are not always UTF-8; ISO-8859-1 reads any byte.
        return Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1).toArray(new String[0]);
    }

    /**
     * @return the extension of the file name without the dot, for example "p01" for "model.p01", or "" without one
     */
    public static String getFileExt(File file)
    {
        String name = file.getName();
        // Only the part after the last dot counts, so "model.p01.rst" gives "rst".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileExt(String path)
    {
        return getFileExt(new File(path));
    }

    public static String getPathWithoutExt(String path)
    {
        String ext = getFileExt(path);
        // The dot is looked for in the file name, not the whole path, so "run.d/model" comes back
        // unchanged; for "run/model.p01", the three-letter extension and the dot are cut, giving
        // "run/model".
        return new File(path).getName().contains(".") ? path.substring(0, path.length() - ext.length() - 1) : path;
    }

    public static File getFileWithOtherExtension(File file, String ext)
    {
        // "model.p01" with "b01" gives "model.b01"; a path without an extension simply gets one
        // appended.
        return new File(getPathWithoutExt(file.getPath()) + "." + ext);
    }

    public static void move(String from, String to) throws IOException
    {
        // An existing target is replaced rather than causing an error.
        Files.move(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * @return the files, not the folders, in the folder
     */
    public static File[] getFiles(File dir)
    {
        // listFiles returns null when dir is not a folder or cannot be read.
        return dir.listFiles(File::isFile);
    }
}
