/*
 * Static helpers that join a directory and a name with a slash, then create, delete, measure or
 * open the file at that path. The helpers that can hit an IO error print the stack trace and carry
 * on instead of throwing, so callers get a plain return value.
 */
package com.tortatix.dota2app.download.callback.file;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils { //file工具类

    /**
     * The File is returned even when createNewFile fails or the file already exists, so it need
     * not point at a newly created file.
     */
    public static File createFile(String path, String name) {
        File file = new File(joinPath(path, name));
        Log.d("---------------------------------------", "Create file address: " + joinPath(path, name));
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void createDirAndFile(String path, String fileName) {
        // mkdirs runs first so that createNewFile has a parent directory to create the file in;
        // neither result is checked.
        new File(path).mkdirs();
        File subFile = new File(joinPath(path, fileName));
        try {
            subFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void deleteFile(String path, String name) {
        new File(joinPath(path, name)).delete();
    }

    public static long getFileLength(String path, String name) {
        File file = new File(joinPath(path, name));
        return file.length();
    }

    //定义写到文件中的输出流
    public static FileOutputStream openOutputStream(String path, String name) {
        // Returns null when the stream cannot be opened, so callers must check the result before
        // writing.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(joinPath(path, name));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return out;
    }

    //定义输入流
    public static FileInputStream openInputStream(String path, String name) {
        // Returns null when the file is missing or unreadable, so callers must check the result
        // before reading.
        FileInputStream in = null;
        try {
            in = new FileInputStream(joinPath(path, name));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return in;
    }

    public static String joinPath(String path, String name) {
        // For example, ("cache", "a.ts") gives "cache/a.ts".
        return path + "/" + name;
    }
}
