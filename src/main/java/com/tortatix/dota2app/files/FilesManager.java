/*
 * Keeps a disk cache under the app's cache directory, with one subfolder per type string, plus a
 * JSON list that records, for each type and path, whether the cached file is usable. init must run
 * first: it sets the folder paths, creates the list and the two in-memory pools, then loads the
 * list, and clears the cache folders if that load fails. Writes go to disk, set a mark in list and
 * may fill a pool. Reads try the pool first, then bundled assets under "local/" and the marked
 * file on disk, in an order that differs for bitmaps and JSON. Each mark change schedules
 * WriteListRunnable, which saves list. URLs become relative cache paths through url2path.
 */
package com.tortatix.dota2app.files;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tortatix.dota2app.Global;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import zero.codec.JSON;
import zero.logs.Logger;

public final class FilesManager {
    
    /**
     * Each TYPE_ constant is used both as a subfolder name under CACHE_FOLDER_PATH and as a
     * top-level key in list. write compares type with ==, so callers must pass these constants
     * themselves rather than equal strings.
     */
    public static final String TYPE_HTM = "htm";
    public static final String TYPE_JSON = "json";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_IMAGE_150x150 = "image150x150";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_LOCAL_STORAGE = "localstorage";
    public static final String TYPE_XML = "xml";
    public static final String TYPE_M3U8 = "m3u8";
    public static final String TYPE_PATCH = "patch";
    
    /**
     * The application cache directory with a trailing slash; getCacheFolderV scans it for every
     * folder named "so" plus digits.
     */
    private static String CACHE_ROOT_FOLDER_PATH;
    /**
     * The fixed "so" folder under the root that holds all current cache files; clearAll keeps its
     * json subfolder.
     */
    private static String CACHE_FOLDER_PATH;
    /**
     * The persisted copy of list, stored inside CACHE_FOLDER_PATH and read by readList, written by
     * writeList.
     */
    private static String LIST_PATH;
    
    /**
     * Set at the end of init; getAssetInputStream reads through it, so asset reads need init to
     * have run.
     */
    private static AssetManager assetManager;
    
    /**
     * The pending list save, if any; writeMark replaces it on every mark change and run clears it.
     */
    private static WriteListRunnable writeListRunnable;
    /**
     * Shape is {type: {path: boolean}}; a true mark means the file at CACHE_FOLDER_PATH + type +
     * "/" + path was written or read back successfully.
     */
    private static JSON list;
    /**
     * Keyed by type and path, each pool holds at most Pool.MAX_NUM entries.
     */
    private static Pool bmpPool;
    private static Pool jsonPool;
    
    /**
     * The order matters: list and both pools must exist before readList, because a failed read
     * calls clearAll, which cleans the pools and resets list; assetManager is set afterwards, and
     * clearAll does not use it.
     */
    public static void init(Context context){
        CACHE_ROOT_FOLDER_PATH = context.getApplicationContext().getCacheDir().getAbsolutePath() + "/";
        CACHE_FOLDER_PATH = CACHE_ROOT_FOLDER_PATH + "so20141121103200" + "/";
        Global.log("CACHE_FOLDER_PATH=" + CACHE_FOLDER_PATH);
        LIST_PATH = CACHE_FOLDER_PATH + "list.json";
        list = new JSON();
        jsonPool = new Pool();
        bmpPool = new Pool();
        
        readList();
        
        assetManager = context.getAssets();
    }
    /**
     * 将绑定资源中的默认图片复制到缓存并返回路径；如果缓存中已经有文件，则直接返回路径
     * @return
     */
    public static String getDefault150x150ImgPath(){
        // The result is CACHE_FOLDER_PATH + "image150x150/image/default150x150.png", or null if
        // the asset cannot be opened or copied.
        return copyFromAssetIfNotExists(TYPE_IMAGE_150x150, "image/default150x150.png");
    }
    /**
     * 将绑定资源中的图标图片复制到缓存并返回路径；如果缓存中已经有文件，则直接返回路径
     * @return
     */
    public static String getIcon150x150ImgPath(){
        return copyFromAssetIfNotExists(TYPE_IMAGE_150x150, "image/icon150x150.png");
    }
    /**
     * 将绑定资源中的指定文件复制到指定缓存目录并返回路径；如果缓存中已经有文件，则直接返回路径
     * @param type
     * @param assetPath
     * @return
     */
    private static String copyFromAssetIfNotExists(String type, String assetPath){
        // The cache path nests assetPath under the type folder; an existing file at that path is
        // returned without checking its content or length.
        String result = CACHE_FOLDER_PATH + type + "/" + assetPath;
        File cacheFile = new File(result);
        if (!cacheFile.exists()){
            InputStream in = getAssetInputStream(assetPath);
            if (in == null){
                Logger.log("in=" + in);
                result = null;
            }else{
                File cacheFolder = cacheFile.getParentFile();
                // mkdirs is only tried when the folder is missing; if it fails, result becomes
                // null.
                if (!cacheFolder.exists() && !cacheFolder.mkdirs()){
                    Logger.log("cacheFolder.mkdirs() 失败");
                    result = null;
                }else{
                    FileOutputStream out;
                    try{
                        out = new FileOutputStream(cacheFile);
                    }catch (FileNotFoundException e){
                        Logger.log("e=" + e);
                        return null;
                    }
                    // in2out is told to close both the asset stream and the file stream.
                    if (!in2out(in, out, true, true))
                        result = null;
                }
            }
        }
        return result;
    }
    /**
     * 返回 LocalStorage 文件夹路径
     * @return
     */
    public static String getLocalStorageFolderPath(){
        // Only builds the folder path with a trailing slash; no mark in list is read or set.
        return CACHE_FOLDER_PATH + TYPE_LOCAL_STORAGE + "/";
    }
    
    /**
     * 根据视频路径返回缓存路径
     * @param url
     * @return
     */
    public static String getVideoCachePath(String url){
        return CACHE_FOLDER_PATH + TYPE_VIDEO + "/" + url2path(url);
    }
    /**
     * 根据补丁路径返回缓存路径
     * @param url
     * @return
     */
    public static String getPatchCachePath(String url){
        return CACHE_FOLDER_PATH + TYPE_PATCH + "/" + url2path(url);
    }
    /**
     * 根据 HTM 路径返回缓存路径
     * @param url
     * @return
     */
    public static String getHTMCachePath(String url){
        return CACHE_FOLDER_PATH + TYPE_HTM + "/" + url2path(url);
    }
    /**
     * 根据图片路径返回缓存路径
     * @param url
     * @return
     */
    public static String getImgCachePath(String url){
        return CACHE_FOLDER_PATH + TYPE_IMAGE + "/" + url2path(url);
    }
    /**
     * 根据图片路径返回缩略图缓存路径
     * @param url
     * @return
     */
    public static String getImg150x150CachePath(String url){
        return CACHE_FOLDER_PATH + TYPE_IMAGE_150x150 + "/" + url2path(url);
    }
    /**
     * 清空所有文件，包括文件列表
     * @return true 或者 false
     */
    public static boolean clearAll(){
        // The pools and list are reset before any disk work, so the in-memory state is emptied
        // even when a later delete fails.
        jsonPool.clean();
        bmpPool.clean();
        list.decode("{}");
        // Folder cleanup runs only after the list file is deleted; File.delete returns false for a
        // missing file, so when list.json does not exist this returns false and the folders are
        // left as they are.
        if (deleteFile(new File(LIST_PATH))){
            // 删除所有缓存目录下的文件
            Vector<File> cacheFolderV = getCacheFolderV();
            // Every child of every so-digit folder is deleted; the first failed delete stops the
            // loop and returns false.
            for (File cacheFolder : cacheFolderV)
                for (File subFile : cacheFolder.listFiles()){
                    if (subFile.isDirectory() && subFile.getName().equals(TYPE_JSON)){
                        // 当前缓存目录下的 json 目录不删除
                        if (!cacheFolder.getName().equals("so20141121103200") && !deleteFile(subFile)){
                            Global.log("清空所有文件失败");
                            return false;
                        }
                    }else if (!deleteFile(subFile)){
                        Global.log("清空所有文件失败");
                        return false;
                    }
                }
            return true;
        }else{
            Global.log("删除列表文件失败");
            return false;
        }
    }
    /**
     * 返回所有文件总大小（单位：byte）
     * @return bytes
     */
    public static int getBytesTotal(){
        // Sums getFileSize over every so-digit folder, so json folders at any depth are left out;
        // each folder's long size is cast to int before it is added.
        int bytesTotal = 0;
        Vector<File> cacheFolderV = getCacheFolderV();
        for (File cacheFolder : cacheFolderV){
            long bytes = getFileSize(cacheFolder);
            bytesTotal += (int)bytes;
        }
        Global.log("文件总大小：" + bytesTotal);
        return bytesTotal;
    }
    /**
     * 返回缓存根目录下的所有缓存目录
     * @return
     */
    private static Vector<File> getCacheFolderV(){
        Vector<File> v = new Vector<File>();
        // Only direct children of the root are scanned; names such as "so1" or "so20" match, while
        // "so" or "so1a" do not.
        for (File subFile : new File(CACHE_ROOT_FOLDER_PATH).listFiles())
            // 添加所有 so 加数字命名的目录
            if (subFile.getName().matches("^so\\d+$"))
                v.add(subFile);
        return v;
    }
    /**
     * 文件列表中对应 url 是否为 true
     * @param url
     * @return
     */
    public static boolean hasHTM(String url){
        // Reports only the mark in list; the file on disk is not checked.
        return readMark(TYPE_HTM, url2path(url));
    }
    /**
     * 写入缓存
     * @param type
     * @param path
     * @param in
     * @return true 或者 false
     */
    static boolean write(String type, String path, InputStream in){
        // Every branch sets a mark for type and path, and the mark is true only when the content
        // reached disk; for images, decoding must also not throw OutOfMemoryError.
        boolean result = false;
        if (type == TYPE_JSON){ // JSON
            // readString reads the stream to the end, closes it and strips a UTF-8 byte order
            // mark; the decode check keeps text that is not valid JSON from being written over an
            // existing cache file.
            String stringCache = readString(in);
            if (stringCache == null){
                writeMark(type, path, false);
                Global.log("读取 in 失败");
            }else{
                JSON jsonCache = new JSON();
                if (!jsonCache.decode(stringCache)){
                    writeMark(type, path, false);
                    Global.log("解析  in 失败");
                }else
                    result = writeJSON(type, path, jsonCache, stringCache);
            }
        }else if (type == TYPE_IMAGE || type == TYPE_IMAGE_150x150){ // image
            File cacheFile = new File(CACHE_FOLDER_PATH + type + "/" + path);
            // A directory at the target path cannot be overwritten by a file, so the mark is set
            // to false instead.
            if (cacheFile.isDirectory()){
                writeMark(type, path, false);
                Global.log("cacheFile.isDirectory()=" + cacheFile.isDirectory());
            }else{
                // writeIn closes only the file stream; in stays open for the caller.
                boolean rst = writeIn(cacheFile, in);
                if (!rst){
                    writeMark(type, path, false);
                    Global.log("writeBmp，写入 " + cacheFile.getAbsolutePath() + " 失败");
                }else{
                    Bitmap bmp;
                    try{
                        // The file is decoded right after writing so that the pool holds the
                        // bitmap; an OutOfMemoryError marks the entry false, although the file
                        // stays on disk.
                        bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                    }catch (OutOfMemoryError e){
                        Global.log("e=" + e);
                        writeMark(type, path, false);
                        Global.log("读取 in 失败");
                        return result;
                    }
                    writeMark(type, path, true);
                    bmpPool.put(type, path, bmp);
                    Global.log("writeBmp，写入 " + cacheFile.getAbsolutePath() + " 成功");
                    result = true;
                }
            }
        }else{ // other
            // Any other type, such as video, htm or patch, is written byte for byte with no
            // content check.
            File cacheFile = new File(CACHE_FOLDER_PATH + type + "/" + path);
            if (cacheFile.isDirectory()){
                writeMark(type, path, false);
                Global.log("cacheFile.isDirectory()=" + cacheFile.isDirectory());
            }else{
                boolean rst = writeIn(cacheFile, in);
                if (rst){
                    writeMark(type, path, true);
                    Global.log("write，写入 " + cacheFile.getAbsolutePath() + " 成功");
                    result = true;
                }else{
                    writeMark(type, path, false);
                    Global.log("write，写入 " + cacheFile.getAbsolutePath() + " 失败");
                }
            }
        }
        return result;
    }
    /**
     * 读取 图片 URL 对应的图片
     * @param url
     * @return
     */
    public static Bitmap readBmp(String url){
        Bitmap rst = readBmp(TYPE_IMAGE, url2path(url));
        return rst;
    }
    /**
     * 读取 图片 URL 对应的缩略图
     * @param url
     * @return
     */
    public static Bitmap read150x150Bmp(String url){
        Bitmap rst = readBmp(TYPE_IMAGE_150x150, url2path(url));
        return rst;
    }
    /**
     * 标记图片为可加载
     * @param bmp
     * @param url
     */
    public static void mark150x150Bmp(Bitmap bmp, String url){
        // No file is written here. Once the pool drops this entry, readBmp falls back to the file
        // at the cache path and marks it false if decoding returns null.
        String path = url2path(url);
        bmpPool.put(TYPE_IMAGE_150x150, path, bmp);
        writeMark(TYPE_IMAGE_150x150, path, true);
    }
    /**
     * 读取绑定资源中的图片
     * @return
     */
    private static Bitmap readAssetBitmap(String assetPath){
        Bitmap result;
        // The stream is closed whether decoding succeeds or not; an OutOfMemoryError yields null.
        InputStream in = getAssetInputStream(assetPath);
        if (in == null){
            result = null;
        }else{
            try {
                result = BitmapFactory.decodeStream(in);
            } catch (OutOfMemoryError e) {
                Global.log("e=" + e);
                result = null;
            }
            try {
                in.close();
            } catch (IOException e1) {
            }
        }
        return result;
    }
    private static Bitmap readBmp(String type, String path){
        // Lookup order is the pool, then the bundled asset "local/" + path, then the cached file,
        // which is read only if its mark is true; a bundled asset therefore takes precedence over
        // a cached download. Any hit is put into the pool, and a total miss sets the mark to
        // false.
        Bitmap result = (Bitmap)bmpPool.get(type, path);
        if (result == null){
            result = readAssetBitmap("local/" + path);
            if (result != null){
                bmpPool.put(type, path, result);
                Global.log("解析 " + path + " 成功（asset）");
            }else{
                // The mark gates disk reads, so a file on disk whose mark is false or missing is
                // never decoded here.
                if (readMark(type, path)){
                    File imgFile = new File(CACHE_FOLDER_PATH + type + "/" + path);
                    Global.log("imgFile.getAbsolutePath()=" + imgFile.getAbsolutePath());
                    Global.log("imgFile.length()=" + imgFile.length());
                    result = BitmapFactory.decodeFile(CACHE_FOLDER_PATH + type + "/" + path);
                    if (result != null){
                        bmpPool.put(type, path, result);
                        Global.log("解析 " + path + " 成功（cache）");
                        return result;
                    }
                }
                writeMark(type, path, false);
                Global.log("解析 " + path + " 失败");
                result = null;
            }
        }
        return result;
    }
    /**
     * 读取 JSON
     * @param url
     * @param checkMark 为 true 时只有列表中标记为 true 才使用缓存
     * @return
     */
    public static JSON readJSON(String url, boolean checkMark){
        // With checkMark false, any file at the cache path is read even without a true mark.
        return readJSON(TYPE_JSON, url2path(url), checkMark);
    }
    /**
     * 读取绑定资源中的 JSON，读取前从内容中去掉 removedStr
     * @param assetPath
     * @param removedStr
     * @return
     */
    public static JSON readAssetJSON(String assetPath, String removedStr){
        JSON json;
        // Every occurrence of removedStr is removed before decoding, and a null removedStr skips
        // removal. The result is null if the asset is missing, unreadable or not valid JSON, and
        // it is not put into jsonPool.
        InputStream in = getAssetInputStream(assetPath);
        if (in == null){
            json = null;
        }else{
            String string = readString(in);
            try {
                in.close();
            } catch (IOException e) {
            }
            if (string == null){
                json = null;
            }else{
                if (removedStr != null)
                    string = string.replace(removedStr, "");
                json = new JSON();
                if (!json.decode(string))
                    json = null;
            }
        }
        return json;
    }
    private static JSON readAssetJSON(String assetPath){
        // Same as the public variant without removal, but the decoded text is logged; readJSON
        // uses it as its fallback source.
        JSON result;
        InputStream in = getAssetInputStream(assetPath);
        if (in == null){
            result = null;
        }else{
            String stringCache = readString(in);
            try {
                in.close();
            } catch (IOException e1) {
            }
            if (stringCache == null){
                result = null;
            }else{
                result = new JSON();
                if (!result.decode(stringCache))
                    result = null;
                else
                    Global.log("jsonCode=" + stringCache);
            }
        }
        return result;
    }
    private static JSON readJSON(String type, String path, boolean checkMark){
        JSON jsonCache;
        Global.log("readJSON：path=" + path);
        // Order is the pool, then the cached file if allowed, then the asset "local/" + path. This
        // is the reverse of readBmp, so a downloaded JSON overrides the bundled one. Cache and
        // asset hits are pooled but leave the mark alone; only a total miss writes false.
        jsonCache = (JSON)jsonPool.get(type, path);
        if (jsonCache == null){
            boolean canUseCache = false;
            if (checkMark){
                if (readMark(type, path))
                    canUseCache = true;
            }else{
                canUseCache = true;
            }
            if (canUseCache){
                // readString on a missing file logs and returns null, so control falls through to
                // the asset.
                String stringCache = readString(new File(CACHE_FOLDER_PATH + type + "/" + path));
                if (stringCache != null){
                    jsonCache = new JSON();
                    // A cached file that fails to decode is skipped, not deleted, and the asset is
                    // tried next.
                    if (jsonCache.decode(stringCache)){
                        Global.log("jsonCode=" + stringCache);
                        jsonPool.put(type, path, jsonCache);
                        Global.log("解析 " + path + " 成功（cache）");
                        return jsonCache;
                    }
                }
            }
            jsonCache = readAssetJSON("local/" + path);
            if (jsonCache != null){
                jsonPool.put(type, path, jsonCache);
                Global.log("解析 " + path + " 成功（asset）");
            }else{
                writeMark(type, path, false);
                Global.log("解析 " + path + " 失败");
                jsonCache = null;
            }
        }
        return jsonCache;
    }
    /**
     * 写入 JSON 缓存
     * @param url
     * @param jsonCache
     * @return true 或者 false
     */
    public static boolean writeJSON(String url, JSON jsonCache, String jsonCode){
        // jsonCode is the text saved to disk and jsonCache is what gets pooled; later reads from
        // disk decode jsonCode, so the two should hold the same data.
        return writeJSON(TYPE_JSON, url2path(url), jsonCache, jsonCode);
    }
    private static boolean writeJSON(String type, String path, JSON jsonCache, String jsonCode){
        boolean result = false;
        File cacheFile = new File(CACHE_FOLDER_PATH + type + "/" + path);
        if (cacheFile.isDirectory()){
            writeMark(type, path, false);
            Global.log("cacheFile.isDirectory()=" + cacheFile.isDirectory());
        }else{
            // writeString creates the parent folders and reports success only if the file length
            // equals the UTF-8 byte count.
            boolean rst = writeString(cacheFile, jsonCode);
            if (rst){
                writeMark(type, path, true);
                jsonPool.put(type, path, jsonCache);
                Global.log("writeJSON，写入 " + cacheFile.getAbsolutePath() + " 成功");
                result = true;
            }else{
                writeMark(type, path, false);
                Global.log("writeJSON，写入 " + cacheFile.getAbsolutePath() + " 失败");
            }
        }
        return result;
    }
    /**
     * 从列表中读取标记
     * @param type
     * @param path
     * @return true 或者 false
     */
    private static boolean readMark(String type, String path){
        // A type that has no section yet reads as false.
        JSON jsonStatus = list.getJSON(type);
        if (jsonStatus == null)
            return false;
        return jsonStatus.getBoolean(path);
    }
    /**
     * 更新列表中对应标记
     * @param type
     * @param path
     * @param mark
     */
    private static void writeMark(String type, String path, boolean mark){
        // A section for a type is created on the first mark written for that type.
        JSON jsonStatus = list.getJSON(type);
        if (jsonStatus == null){
            jsonStatus = new JSON();
            jsonStatus.decode("{}");
            list.setJSON(type, jsonStatus);
        }
        jsonStatus.setBoolean(path, mark);
        // Only one WriteListRunnable is referenced at a time: the previous one is passed to
        // Global.removeCallbacks and a new one to Global.postDelayed with 1000 ms.
        if (writeListRunnable != null){
            Global.removeCallbacks(writeListRunnable);
            writeListRunnable = null;
        }
        writeListRunnable = new WriteListRunnable();
        Global.postDelayed(writeListRunnable, 1000l);
    }
    /**
     * 读取文件列表，如果读取失败会清空所有文件
     */
    private static void readList(){
        // A missing file and undecodable text are handled alike: both lead to clearAll, because
        // the marks cannot be relied on without the list.
        String listString = readString(new File(LIST_PATH));
        if (!(listString != null && list.decode(listString))){
            Global.log("读取列表失败，视为所有文件不可靠，清空所有文件");
            clearAll();
        }else
            Global.log("读取列表成功");
    }
    /**
     * 写入文件列表，写入失败会清空所有文件
     */
    private static void writeList(){
        // A failed write clears the cache folders, which also resets list and the pools in memory.
        if (writeString(new File(LIST_PATH), list.toString()))
            Global.log("写入列表成功");
        else{
            Global.log("写入列表失败，视为所有文件不可靠，清空所有文件");
            clearAll();
        }
    }
    /**
     * If the file cannot be opened, the result is null; readString(InputStream) closes the stream
     * it reads.
     */
    private static String readString(File file){
        String result;
        FileInputStream in;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Global.log("e=" + e);
            return null;
        }
        result = readString(in);
        return result;
    }
    private static String readString(InputStream in){
        String result = null;
        byte[] bytes = readBytes(in);
        if (bytes != null){
            // The three bytes are the UTF-8 byte order mark, stripped so JSON decoding starts at
            // the text. For example, the 5 bytes EF BB BF 7B 7D become the 2 bytes 7B 7D, which is
            // "{}".
            if (bytes.length >= 3 && (bytes[0] & 0xFF) == 239 && (bytes[1] & 0xFF) == 187 && (bytes[2] & 0xFF) == 191){ // 0xEF、0xBB、0xBF
                byte[] newBytes = new byte[bytes.length - 3];
                // Copies from the last index down to 0, with newBytes[i] taken from bytes[i + 3].
                for (int i = newBytes.length; i-- > 0;)
                    newBytes[i] = bytes[i + 3];
                bytes = newBytes;
            }
            try {
                result = new String(bytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Global.log("e=" + e);
            }
        }
        return result;
    }
    public static boolean writeString(File file, String string){
        boolean result = false;
        byte[] bytes;
        FileOutputStream out;
        try {
            bytes = string.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            Global.log("e=" + e);
            return result;
        }
        // The parent must already be a directory or be creatable; a regular file at the parent
        // path makes the write fail.
        if (!mkdirs(file.getParentFile()))
            Global.log("cacheFile.getParentFile().mkdirs() 失败");
        else{
            try{
                out = new FileOutputStream(file);
            }catch (FileNotFoundException e){
                Global.log("e=" + e);
                return result;
            }
            if (writeBytes(out, bytes)){
                // The length check compares bytes, not characters: "é" encodes to 2 bytes, so the
                // result is true only when file.length() is 2.
                if (file.length() == bytes.length)
                    result = true;
            }
        }
        return result;
    }
    /**
     * in is not closed here, while the file stream always is.
     */
    private static boolean writeIn(File file, InputStream in){
        boolean result = false;
        if (!mkdirs(file.getParentFile()))
            Global.log("cacheFile.getParentFile().mkdirs() 失败");
        else{
            FileOutputStream out;
            try{
                out = new FileOutputStream(file);
            }catch (FileNotFoundException e){
                Global.log("e=" + e);
                return result;
            }
            result = in2out(in, out, false, true);
        }
        return result;
    }
    /**
     * Reads in fully and closes it; the result is null if copying or closing fails.
     */
    private static byte[] readBytes(InputStream in){
        byte[] result;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in2out(in, out, true, false)){
            result = out.toByteArray();
            try {
                out.close();
            } catch (IOException e) {
                Global.log("e=" + e);
                result = null;
            }
        }else
            result = null;
        return result;
    }
    /**
     * out is closed even if write throws, and a failed close also turns the result into false.
     */
    private static boolean writeBytes(FileOutputStream out, byte[] bytes){
        boolean result = false;
        try {
            out.write(bytes);
            result = true;
        } catch (Exception e) {
            Global.log("e=" + e);
        }
        try {
            out.close();
        } catch (IOException e) {
            Global.log("e=" + e);
            result = false;
        }
        return result;
    }
    /**
     * 将输入流写入输出流
     * @param in
     * @param out
     * @param closeIn
     * @param closeOut
     * @return true or false
     */
    private static boolean in2out(InputStream in, OutputStream out, boolean closeIn, boolean closeOut){
        // Copies in 1024-byte chunks until read returns -1. The result is true only if copying
        // finished and every requested close succeeded; a null stream gives false, but the other,
        // non-null stream is still closed if asked.
        boolean result = false;
        if (in != null && out != null){
            try {
                byte[] bytes = new byte[1024];
                int c;
                // read may return fewer than 1024 bytes, so only c bytes are written each time; a
                // 2500-byte input is written as 1024, 1024 and 452.
                while ((c = in.read(bytes)) != -1)
                    out.write(bytes, 0, c);
                result = true;
            } catch (IOException e) {
                Global.log("e=" + e);
            }
        }
        if (closeIn && in != null){
            try {
                in.close();
            } catch (IOException e) {
                Global.log("e=" + e);
                result = false;
            }
        }
        if (closeOut && out != null){
            try {
                out.close();
            } catch (IOException e) {
                Global.log("e=" + e);
                result = false;
            }
        }
        return result;
    }
    /**
     * 返回文件（夹）大小，单位 byte
     * @param file
     * @return 文件（夹）大小
     */
    private static long getFileSize(File file){
        long result;
        // Recursive; a directory named json at any depth counts as 0, and everything else adds its
        // length.
        if (file.isDirectory()){
            if (file.getName().equals(TYPE_JSON))
                // 不统计 缓存的 json 目录的大小
                result = 0l;
            else{
                result = 0l;
                for (File subFile : file.listFiles())
                    result += getFileSize(subFile);
            }
        }else
            result = file.length();
        return result;
    }
    /**
     * 删除文件夹或文件
     * @param file
     * @return true 或者 false
     */
    private static boolean deleteFile(File file){
        boolean result = false;
        // Children are deleted first because File.delete fails on a non-empty directory; the first
        // failure returns false and leaves the remaining entries.
        if (file.isDirectory())
            for (File subFile : file.listFiles())
                if (!deleteFile(subFile))
                    return false;
        if (file.delete()){
            Global.log("删除 " + file.getAbsolutePath() + " 成功");
            result = true;
        }else
            Global.log("删除 " + file.getAbsolutePath() + " 失败");
        return result;
    }
    /**
     * 如果目录已经有 或者 创建成功 都返回 true， 否则返回 false
     * @param folder
     * @return  true 或者 false
     */
    private static boolean mkdirs(File folder){
        // The result is true for an existing directory or a successful creation; a regular file at
        // the path gives false.
        boolean result = true;
        if (folder.exists()){
            if (!folder.isDirectory())
                result = false;
        }else if (!folder.mkdirs())
            result = false;
        return result;
    }
    public static InputStream getAssetInputStream(String assetPath){
        InputStream result;
        try {
            // A missing asset gives null instead of throwing; the caller must close the returned
            // stream.
            result = assetManager.open(assetPath);
        } catch (IOException e) {
            result = null;
        }
        return result;
    }
    public static String url2path(String url){
        url = url.replaceAll(":", "/");
        int oldLength;
        // One replaceAll pass turns "///" into "//" because matches do not overlap, so the loop
        // repeats until the length stops shrinking.
        do{
            oldLength = url.length();
            url = url.replaceAll("//", "/");
        }while(oldLength > url.length());
        // The limit of -1 keeps empty trailing segments, so a trailing slash survives the join.
        String[] segments = url.split("/", -1);
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < segments.length; i++){
            if (i > 0)
                sb.append('/');
            // A ".." segment becomes "%2E%2E", so the example yields "http/a.com/x/%2E%2E/y.png",
            // and ".." is kept as a literal folder name instead of meaning the parent folder.
            sb.append(segments[i].equals("..") ? "%2E%2E" : segments[i]);
        }
        return sb.toString();
    }
    private final static class WriteListRunnable implements Runnable{
        @Override
        public void run() {
            // Cleared before saving, so the field only ever refers to a save that is still
            // pending.
            writeListRunnable = null;
            writeList();
        }
    }
    private final static class Pool{
        
        /**
         * When a put adds the 101st key, the entry at index 0, the oldest key added, is dropped.
         * Replacing a value keeps its position, so eviction follows insertion order, not recent
         * use.
         */
        private final static int MAX_NUM = 100;
        
        /**
         * These are parallel vectors: keyV.get(i) is the key "type/path" for valueV.get(i), and
         * every method keeps both at the same size.
         */
        private Vector<String> keyV;
        private Vector<Object> valueV;
        
        private Pool(){
            keyV = new Vector<String>();
            valueV = new Vector<Object>();
        }
        public synchronized void clean(){
            keyV.setSize(0);
            valueV.setSize(0);
        }
        /**
         * A linear indexOf search over at most 100 keys; an unknown key gives null, the same as a
         * stored null.
         */
        private synchronized Object get(String type, String path){
            Object result;
            String key = type + "/" + path;
            int i = keyV.indexOf(key);
            if (i > -1)
                result = valueV.get(i);
            else
                result = null;
            return result;
        }
        private synchronized void put(String type, String path, Object value){
            String key = type + "/" + path;
            int i = keyV.indexOf(key);
            if (i > -1)
                valueV.set(i, value);
            else{
                keyV.add(key);
                valueV.add(value);
                if (keyV.size() > MAX_NUM){
                    keyV.remove(0);
                    valueV.remove(0);
                }
            }
        }
    }
}
