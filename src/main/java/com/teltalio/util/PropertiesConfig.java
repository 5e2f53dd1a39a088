/*
 * Ties a Properties table to one file. getInstance makes sure the file exists and loads it. After
 * that, each setProperty or String put rewrites the whole file with every current entry. Other
 * mutators such as remove do not save.
 */
package com.teltalio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesConfig extends Properties {
    /**
     * Target of every save; set once by the private constructor.
     */
    String propertyPath = "";
    private PropertiesConfig(String path){
        this.propertyPath = path;
    }

    public static PropertiesConfig getInstance(String path){
        return getInstance(path,false);
    }

    public static PropertiesConfig getInstance(String path,boolean isDeleteIfExist){
        File file = new File(path);
        // With isDeleteIfExist true the file is emptied first, so the loaded table starts empty.
        // I/O errors are only printed, and the instance is still returned.
        if (isDeleteIfExist||!file.exists()) {
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        PropertiesConfig pc = new PropertiesConfig(path);
        try {
            InputStream inputStream = new FileInputStream(file);
            pc.load(inputStream);
            inputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return pc;
    }

    @Override
    public Object setProperty(String key, String value) {
        super.setProperty(key,value);
        //save to properties file
        try {
            FileOutputStream outputStream = new FileOutputStream(propertyPath);//FileOutputStream属于文件流，专用于写数据
            // The second argument is written as a header comment line, not used as an encoding.
            this.store(outputStream, "utf-8");
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Overloads rather than overrides Hashtable.put, so only calls with String-typed arguments
     * reach this saving version.
     */
    public Object put(String key, String value) {
        super.put(key,value);
        //save to properties file
        try {
            FileOutputStream outputStream = new FileOutputStream(propertyPath);//FileOutputStream属于文件流，专用于写数据
            this.store(outputStream, "utf-8");
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }
}
