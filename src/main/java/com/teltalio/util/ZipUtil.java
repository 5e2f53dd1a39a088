/*
 * Zips a file or directory tree into an archive beside it, and unpacks archives into a directory.
 * The String-path Zip overloads derive the archive's name and location, then call Zip(File,
 * String), which opens one ZipOutputStream and passes it down the recursive File/stream/prefix
 * overloads; these name each entry by growing a prefix one directory at a time. A separate File[]
 * overload names entries relative to a fixed parent by URI relativization. UnZip and upZipFile
 * check each entry's resolved path with isWithinDir before writing, and getRealFileName maps a
 * slash-separated entry name onto nested directories.
 */
package com.teltalio.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * <p>压缩解压工具类</p>
 */
public class ZipUtil {
	/**
	 * <p>将 path 指向的文件或文件夹以 zipName名字压缩</p>
	 * @param path 待压缩的文件路径
	 * @param zipName 压缩后的文件名
	 * @throws Exception 异常
	 */
	public static void Zip(String path, String zipName) throws Exception {
		File file = new File(path);
		if (!file.exists()) {
			throw new Exception("指定的路径不存在。路径:" + path);
		}
		
		// The archive goes into the source's parent directory, e.g. path "/data/logs" with zipName
		// "logs.zip" gives "/data/logs.zip".
		Zip(file, file.getParent() + "/" + zipName);
	}
	/**
	 * <p>将 path 指向的文件或文件夹以同名字压缩</p>
	 * @param path 待压缩的文件路径
	 * @throws Exception 异常
	 */
	public static void Zip(String path) throws Exception {
		File file = new File(path);
		if (!file.exists()) {
			throw new Exception("指定的路径不存在。路径:" + path);
		}
		
		String name = file.getName();
		if (name.contains(".")) {
			// Only the last extension is replaced, so "report.tar.gz" becomes "report.tar.zip"; a
			// name with no dot, "logs", becomes "logs.zip".
			name = name.substring(0, name.lastIndexOf(".")) + ".zip";
		} else {
			name += ".zip";
		}
		
		Zip(path, name);
	}
	
	/**
	 * <p>递归压缩文件夹</p>
	 * @param parentFile 待压缩的文件路径
	 * @param out 输出流
	 * @param files 要压缩的文件集合
	 * @throws Exception 异常
	 */
	public static void Zip(File parentFile, ZipOutputStream out, File[] files) throws Exception { 
	       FileInputStream in = null; 
	       byte[] buffer = new byte[1024]; 
	       int size = 0;
	       try { 
	            for(int i =0, j = files.length; i < j ; i++){ 
	           
	            	File file = files[i];
	            	
	            	if (!file.isDirectory()){ 
		                 in = new FileInputStream(file);
		                 // The entry name is the file's path relative to parentFile in URI form
		                 // with forward slashes, e.g. parent "/a" and file "/a/b/c.txt" give
		                 // "b/c.txt".
		                 out.putNextEntry(new ZipEntry(parentFile.toURI().relativize(file.toURI()).getPath())); 
		                 while((size = in.read(buffer)) > 0) 
		                 { 
		                      out.write(buffer, 0, size); 
		                 } 
		                 out.closeEntry();
		                 in.close();
		            }
	            	else{
	            		 File[] listFiles = file.listFiles();
	                     String relativePath = file.getName();
	                     // toURI of an existing directory ends with "/", so srcPath ends with a
	                     // slash and the entry is stored as a directory entry.
	                     String srcPath = parentFile.toURI().relativize(file.toURI()).getPath();
	                     
	                     out.putNextEntry(new ZipEntry(srcPath));
	                     // The same parentFile is passed down, so names at every depth stay
	                     // relative to the one root.
	                     Zip(parentFile, out, listFiles);
	                  
	                     out.closeEntry();
	            	}
	            } 
	            
	            
	       } catch (Exception e) { 
	            // Errors are printed and not rethrown, so the caller sees no exception from this
	            // overload.
	            e.printStackTrace(); 
	       }

	} 

	/**
	 * <p>方式二：递归压缩文件夹</p>
	 * @param parentFile 待压缩的文件夹
	 * @param zipfilePath 压缩后文件的绝对路径+文件名
	 * @throws Exception 压缩异常
	 */
	public static void Zip(File parentFile, String zipfilePath) throws Exception { 
        File zipFile = new File(zipfilePath); 
 
        zipFile.delete();
        // Deleting first and then creating leaves an empty file, so any earlier archive at that
        // path is replaced, not appended to.
        zipFile.createNewFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
 
        try { 
             // An empty starting prefix makes the source's own name the top level, e.g. directory
             // "logs" holding "a.txt" gives entry "logs" + separator + "a.txt".
             Zip(parentFile,out,"");
        } 
        finally { 
             // Closing in finally writes the archive's central directory and releases the file
             // even when compression throws.
             out.close(); 
        }

	} 
	/**
	 * <p>方式三：递归压缩文件夹</p>
	 * @param files 文件集合
	 * @param out 压缩输出流
	 * @param parent 递归开始目录
	 * @throws Exception 异常
	 */
	public static void Zip(File[] files, ZipOutputStream out, String parent) throws Exception{
		for (int i = 0; i < files.length; i++) {
			Zip(files[i], out, parent);
		}	
	}
	/**
	 * <p>方式四：递归压缩文件夹</p>
	 * @param file 文件
	 * @param zout 压缩输出流
	 * @param rootpath 递归开始目录
	 * @throws Exception 异常
	 */
	public static void Zip(File file, ZipOutputStream zout, String rootpath)throws Exception {
		
		byte[] buffer = new byte[1024];
		// A path that no longer exists is skipped without error.
		if(!file.exists()) {
			return;
		}
		
		if(file.isDirectory()) {
			// The prefix uses File.separator; only files get entries, so an empty directory adds
			// nothing to the archive.
			rootpath = rootpath + file.getName() + File.separator;
			Zip(file.listFiles(),zout,rootpath);
		} else {
			try {
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
				zout.putNextEntry(new ZipEntry(rootpath + file.getName()));
				
				int len;
				while((len = in.read(buffer, 0,buffer.length)) != -1) {
					zout.write(buffer,0,len);
				}
				in.close();
				zout.closeEntry();
			} catch(Exception e) {
				// Checked failures are wrapped, so they reach the caller as RuntimeException.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * <p>zip解压</p>
	 * @param path 解压到本地目录
	 * @param zipFileName zip文件名
	 * @throws Exception 解压异常
	 */
	public static void UnZip(String path, String zipFileName)
			throws Exception {
		File file = new File(path);
		if (file.exists()&&file.isFile()) {
			file.delete();
		} else if (!file.exists()) {
			file.mkdirs();
		}
		ZipFile zfile = null;
		ZipInputStream zinstream = null;
		try {
			File zipFile = new File(zipFileName);
			zfile = new ZipFile(zipFile);
			// Entries are listed through the ZipInputStream, while their bytes are read through
			// the ZipFile by entry; both are closed in finally.
			zinstream = new ZipInputStream(new FileInputStream(zipFile));
			
			file = new File(path);
			if (!file.exists()) file.mkdirs();
			
			LogUtil.log("ZipUtil", "开始解压 " + zipFileName + ",file total size " + zipFile.length());
			for (ZipEntry zentry;(zentry = zinstream.getNextEntry()) != null;) {

				String fname = zentry.getName();
				
				File f = new File(path, fname);
				// An entry such as "../x" that resolves outside path aborts the whole extraction
				// with an IOException.
				if (!isWithinDir(path, f)) {
					throw new IOException("zip entry outside target directory: " + fname);
				}
				String name = f.getName();
				LogUtil.log("ZipUtil", "解压文件 " + name);
				
				// 忽略隐藏文件开始为 '.' 的文件
				if (name.startsWith(".")) {
					// Only the last path component is tested, so ".hidden" is skipped but
					// ".git/config" is still written as "config".
					continue;
				}
				
				if (!f.exists()) {
					// A trailing "/" marks a directory entry; for files, missing parents are
					// created because their directory entries may come later or be absent.
					if (fname.endsWith("/")) {
						f.mkdir();
					}else {
						f.getParentFile().mkdirs();
						f.createNewFile();
					}
				}

				if (f.isFile()) {
					InputStream zinput = zfile.getInputStream(zentry);

					OutputStream output = new FileOutputStream(f);

					int temp = 0;

					byte[] buf = new byte[2048];
					while ((temp = zinput.read(buf, 0, buf.length)) != -1) {
						output.write(buf, 0, temp);
					}
					zinput.close();
					output.close();
				}
				LogUtil.log("ZipUtil", "解压 完成 " + name);
			}
		
		} catch (Exception e) {
			LogUtil.log("ZipUtil", "zipFileName:" + zipFileName + "\n path:" + path + ", cause:" + e.getMessage());
			e.printStackTrace();
			// The original exception is logged and rethrown unchanged.
			throw e;
		} finally {
			if (zinstream != null) zinstream.close();
			if (zfile != null) zfile.close();
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static boolean upZipFile(String zipFileName, String fileUnzipPath) {
		ZipFile zipFile = null;
		
		try {
			zipFile = new ZipFile(zipFileName);
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
		
		ZipEntry zipEntry;
		Enumeration e = zipFile.entries();

		byte[] mybyte = new byte[1024];

		int translen = 0;

		while (e.hasMoreElements()) {

			zipEntry = (ZipEntry) e.nextElement();

			// Backslashes are normalized before the check; an escaping entry stops extraction with
			// false, and entries already written stay on disk.
			if (!isWithinDir(fileUnzipPath, new File(fileUnzipPath, zipEntry.getName().replace("\\", "/")))) {
				return false;
			}

			if (zipEntry.isDirectory()) /* 一个路径 */

			{

				// The two strings are joined directly, so fileUnzipPath needs a trailing
				// separator, e.g. "out/" + "img/" gives "out/img/"; mkdir creates only the last
				// level.
				String FilePath = fileUnzipPath + zipEntry.getName();

				File filedir = new File(FilePath);

				filedir.mkdir();

				continue;
			}

			// getRealFileName creates the entry's parent directories before the file is opened.
			File realname = getRealFileName(fileUnzipPath, zipEntry.getName());

			OutputStream outputStream = null;

			InputStream in = null;

			try {
				outputStream = new FileOutputStream(realname);
			} catch (FileNotFoundException e1) {
				return false;
			}
			BufferedOutputStream out = new BufferedOutputStream(outputStream);

			try {
				in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
				/*
				 * ==-1为文本结束
				 */
				while (true) {

					translen = in.read(mybyte, 0, 1024);

					if (translen == -1)

						break;

					out.write(mybyte, 0, translen);
				}
				in.close();

				out.close();

			} catch (IOException e1) {
				return false;
			}
		}
		try {
			zipFile.close();
		} catch (IOException e1) {
			return false;
		}
		
		return true;
	}
	
	private static boolean isWithinDir(String baseDir, File target) {
		try {
			String base = new File(baseDir, "").getCanonicalPath();
			String path = target.getCanonicalPath();
			// Appending the separator keeps base "/out" from matching "/outside/x"; the second
			// test accepts a target equal to the base itself.
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return path.startsWith(base) || (path + File.separator).equals(base);
		} catch (IOException e) {
			// A path that cannot be canonicalized counts as outside.
			return false;
		}
	}
	
	public static File getRealFileName(String baseDir, String absFileName) {
		absFileName = absFileName.replace("\\", "/");
		// E.g. baseDir "/out" and "a\b\c.txt" give parts [a, b, c.txt]; "/out/a/b" is created and
		// "/out/a/b/c.txt" returned.
		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		String substr = null;
		if (dirs.length > 1) {
			for (int i = 0; i < dirs.length - 1; i++) {
				substr = dirs[i];
				ret = new File(ret, substr);
			}
			if (!ret.exists()) {
				ret.mkdirs();
			}
			substr = dirs[dirs.length - 1];
			ret = new File(ret, substr);
			return ret;
		} else {
			
			// A single-component name maps straight under baseDir and no directory is created.
			ret = new File(ret, absFileName);
			
		}
		return ret;
	}
}
