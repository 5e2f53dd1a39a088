/*
 * Reads app assets into model objects and keeps three lists in static fields: airports from the
 * "citys" JSON array, stations from "trainstation" and GameComps from "gamemenu". Each getter
 * loads its list on first use and again whenever the held list is empty, so a failed read is
 * retried on the next call. The ByName lookups scan those static lists, so the matching getter
 * must have run first. loadPC parses the "pc" text asset into provinces with their cities and
 * caches nothing.
 */
package com.teltalio.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.teltalio.model.Airport;
import com.teltalio.model.City;
import com.teltalio.model.GameComps;
import com.teltalio.model.Province;
import com.teltalio.model.Station;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadAssetUtil {
    
    private static List<Airport> airports = null;
    private static List<Station> stations = null;
    private static List<GameComps> comps = null;
    
    
    public static List<Airport> getAirports(Context context){
        if(airports == null || airports.size() <=0){
            airports = loadAirports(context);
        }
        return airports;
    }
    
    /**
     * Returns the first airport whose name matches exactly, reading the list filled by
     * getAirports; a null or empty name returns null.
     */
    public static Airport getAirportByName(String name){
        if(TextUtils.isEmpty(name)){
            return null;
        }
        
        for(Airport t : airports){
            if(t.getName().equals(name)){
                return t;
            }
        }
        
        return null;
    }
    
    /**
     * Builds one Airport per array element. Any exception, including from an empty or unparsable
     * array, discards the partial list and returns an empty one, which getAirports then loads
     * again on its next call.
     */
    private static List<Airport> loadAirports(Context context){
        try {
            JSONArray airportsArray = asJSONArray(context, "citys");
            if(airportsArray == null || airportsArray.length() <=0){
                throw new Exception();
            }
            int length = airportsArray.length();
            List<Airport> airports = new ArrayList<Airport>(length);
            JSONObject object = null;
            for(int i=0; i< length; i++){
                object = airportsArray.optJSONObject(i);
                airports.add(new Airport(object));
            }
            return airports;
        } catch (Exception e) {
        }
        return new ArrayList<Airport>();
    }
    
    public static List<Station> getStations(Context context){
        if(stations == null || stations.size() <=0){
            stations = loadStations(context);
        }
        return stations;
    }
    
    /**
     * Same exact-match scan as getAirportByName, over the list filled by getStations.
     */
    public static Station getStationByName(String name){
        if(TextUtils.isEmpty(name)){
            return null;
        }
        
        for(Station t : stations){
            if(t.getName().equals(name)){
                return t;
            }
        }
        
        return null;
    }
    
    /**
     * Same pattern as loadAirports: any failure yields an empty list, which getStations retries
     * later.
     */
    private static List<Station> loadStations(Context context){
        try {
            JSONArray stationArray = asJSONArray(context, "trainstation");
            if(stationArray == null || stationArray.length() <=0){
                throw new Exception();
            }
            int length = stationArray.length();
            List<Station> stations = new ArrayList<Station>(length);
            JSONObject object = null;
            for(int i=0; i< length; i++){
                object = stationArray.optJSONObject(i);
                stations.add(new Station(object));
            }
            return stations;
        } catch (Exception e) {
        }
        return new ArrayList<Station>();
    }
    
    /**
     * Provinces are separated by '#', and each one is "name&cities". Cities are separated by '%',
     * and only the part of a city before the first ',' is kept. Example: "A&x,1%y,2#B&z" yields
     * province A with cities x and y, and province B with city z. Returns null when the asset is
     * empty or reading fails.
     */
    public static List<Object> loadPC(Context context){
        try {
            String str = asString(context, "pc");
            if(StringUtil.isEmpty(str)){
                return null;
            }
            
            List<Object> result = new ArrayList<Object>();
            String[] provinceStrs = str.split("#");
            if(provinceStrs.length <=0){
                return null;
            }
            Province p = null;
            List<Object> cities = null;
            City c = null;
            for(String ps : provinceStrs){
                if(StringUtil.isEmpty(ps)){
                    continue;
                }
                
                String[]  cityStr = ps.split("&");
                // A province without a city part, such as "C" or "C&" (split drops the trailing
                // empty string), is skipped.
                if(cityStr == null || cityStr.length <2){
                    continue;
                }
                p = new Province();
                p.setName(cityStr[0]);
                cities = new ArrayList<Object>();
                String[] cs = cityStr[1].split("%");
                for(String cname : cs){
                    if(StringUtil.isEmpty(cname)){
                        continue;
                    }
                    String[] cityParts = cname.split(",");
                    if(cityParts == null || cityParts.length <0){
                        continue;
                    }
                    c = new City();
                    c.setName(cityParts[0]);
                    cities.add(c);
                }
                
                p.setCities(cities);
                result.add(p);
            }
            
            return result;
        }catch (Exception e) {
        }
        return null;
    }
    
    public static List<GameComps> getComps(Context context){
        if(comps == null || comps.size() <=0){
            comps = loadComps(context);
        }
        return comps;
    }
    
    /**
     * Matches on getCompName and returns the whole GameComps, using the list filled by getComps.
     */
    public static GameComps getCodeByName(String name){
        if(TextUtils.isEmpty(name)){
            return null;
        }
        
        for(GameComps t : comps){
            if(t.getCompName().equals(name)){
                return t;
            }
        }
        
        return null;
    }
    
    /**
     * Same pattern as loadAirports: any failure yields an empty list, which getComps retries
     * later.
     */
    private static List<GameComps> loadComps(Context context){
        try {
            JSONArray compArray = asJSONArray(context, "gamemenu");
            if(compArray == null || compArray.length() <=0){
                throw new Exception();
            }
            int length = compArray.length();
            List<GameComps> comps = new ArrayList<GameComps>(length);
            JSONObject object = null;
            for(int i=0; i< length; i++){
                object = compArray.optJSONObject(i);
                comps.add(new GameComps(object));
            }
            return comps;
        } catch (Exception e) {
        }
        return new ArrayList<GameComps>();
    }

    /**
     * AssetManager.open throws IOException when the asset is missing; asString closes the stream.
     */
    private static InputStream asStream(Context context, String fileName) throws IOException {
        AssetManager assetManager = context.getAssets();
        InputStream is = assetManager.open(fileName);
        return is;
    }
    
    /**
     * An empty asset yields an empty array, which the loaders reject; an unreadable or malformed
     * asset yields null.
     */
    private static JSONArray asJSONArray(Context context, String filename) {
    	String json ="";
        try {
            json = asString(context, filename);
            // Logs the whole asset text at info level on every load.
            Log.i("LoadAssetJsonArray",json+"json");
            if (!TextUtils.isEmpty(json)) {
                return new JSONArray(json);
            }else{
            	return new JSONArray();
            }
        } catch (Exception e) {
            Log.i("LoadAssetJsonArray",json+"json"+e.getMessage());
        }
        return null;
    }
        
    /**
     * Reads the asset as UTF-8 line by line and appends a newline after each line, so text from a
     * non-empty file always ends with one.
     */
    private static String asString(Context context, String fileName) throws IOException {
    	
        InputStream is = asStream(context, fileName);
        if (is == null)
            return null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line;
        StringBuffer buffer = new StringBuffer();
        while ((line = reader.readLine()) != null)
            buffer.append(line + '\n');
        String str = buffer.toString();
        reader.close();
        is.close();
        if(str != null){
        		// Turns a backslash-backslash-u sequence into backslash-u, so a doubly escaped
        		// unicode escape becomes one that JSONArray decodes.
        		str = str.replace("\\\\u", "\\u");
        }
        return str;
    }
}
