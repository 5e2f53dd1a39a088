/*
 * Static helpers for MD5 hex digests, single DES and two-key triple DES over hex strings, PIN
 * block encryption, and RSA encryption with an XML public key. The triple-DES methods chain three
 * single-DES ECB calls through DESedeEcode and DESedeDecode, with the key's bytes 0–7 and 8–15 as
 * the two halves. RSAEncode parses Modulus and Exponent from XML into a public key, encrypts in
 * 117-byte chunks and returns Base64.
 */
package com.teltalio.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 字段加密解密
 */
public class EncrptUtil {
	
	
	private String TAG = "EncrptUtil";

	/**
	 * 获得MD5摘要算法的 byte[]
	 * @param s   传输进来的编码
	 * @return
	 */
	public static String getMd5String(String s) {

		// Each char is narrowed to its low eight bits instead of being encoded with a charset, so
		// ASCII text hashes as its ASCII bytes while U+4E2D becomes the single byte 0x2D.
		char[] c = s.toCharArray();

		byte[] b = new byte[c.length];

		for (int k = 0; k < c.length; k++) {
			b[k] = (byte) c[k];
		}

		return getMd5String(b);

	}

	public static String getMd5String(byte b[]) {
		byte[] md5 = null;
		try {
			md5 = GetMd5(b);// 128位二进制MD5校验值
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < md5.length; i++) {
			// 将字节转成0~255的整数,再转成16进制表示
			int d = md5[i] & 0xff;
			// 下面这组判断是要保证如果是一位16进制数，则前面补0，
			if (d < 0x10)
				sb.append("0");

			sb.append(Integer.toHexString(d));
		}
		// MD5 yields 16 bytes, hence 32 hex digits; byte 0x0A gives d = 10, padded to "0a", then
		// upper-cased to "0A".
		return sb.toString().toUpperCase();
	}

	public static byte[] GetMd5(byte b[]) throws Exception {
		MessageDigest algorithm = null;
		try {
			algorithm = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return algorithm.digest(b);
	}

	/**
	 * 3des加密 hexString
	 * @param src
	 * @param key  工作密钥：00112233445566778899AABBCCDDEEFF
	 *             工作密钥：first 00112233445566778899AABBCCDDEEFF
	 *                                                           ->0011223344556677
	 *                      second                             ->8899AABBCCDDEEFF
	 * @return
	 * @throws Exception
	 */
	public static String onThreeDESedeEcodeHexString(String src, String key) throws Exception {
		if (src == null || src.length() <= 0) {
			throw new Exception("加密数据格式不正确");
		}

		if (key == null || key.length() != 32) {
			throw new Exception("错误的密钥");
		}

		// The key must be 32 hex characters; its bytes 0–7 and 8–15 become the two single-DES
		// keys.
		byte[] keyByte = DataUtil.ConverHexStringToByteArray(key);
		int len = src.length();
		// The hex length is rounded up to a multiple of 16 characters (one eight-byte block each)
		// and temp stays zero past the input: 20 hex characters give len 32, a 16-byte temp, 10
		// input bytes and six zeros.
		if (src.length() % 16 != 0) {
			len = len + (16 - src.length() % 16);
		}
		byte[] temp = new byte[len / 2];
		byte[] srcByte = DataUtil.ConverHexStringToByteArray(src);
		System.arraycopy(srcByte, 0, temp, 0, srcByte.length);
		byte[] leftKey = Arrays.copyOfRange(keyByte, 0, 8);
		byte[] rightKey = Arrays.copyOfRange(keyByte, 8, 16);
		// Encrypt with the left key, decrypt with the right, encrypt with the left again: two-key
		// triple DES built from single-DES calls.
		byte[] ecode = DESedeEcode(temp, leftKey);
		byte[] decode = DESedeDecode(ecode, rightKey);
		ecode = DESedeEcode(decode, leftKey);
		String result = DataUtil.ConverByteToHexString(ecode);
		System.out.println("3DES 加密 dst:" + result);
		return result;

	}
	
	public static String onThreeDESedeEcode(String src,String key) throws Exception{
		if (src == null || src.length() <= 0) {
			throw new Exception("加密数据格式不正确");
		}

		
		// Converts src with DataUtil.ConverDStringToHexString and reuses the hex path, so its
		// padding and key rules apply.
		return onThreeDESedeEcodeHexString(DataUtil.ConverDStringToHexString(src),key);
	}

	public static String onThreeDESedeDecode(String src, String key) throws Exception {
		// Ciphertext must be whole blocks, a multiple of 16 hex characters; zero bytes added
		// during encryption remain in the returned hex.
		if (src == null || src.length() % 16 != 0) {
			throw new Exception("解密数据格式不正确");
		}

		if (key == null || key.length() != 32) {
			throw new Exception("错误的密钥");
		}

		byte[] keyByte = DataUtil.ConverHexStringToByteArray(key);
		byte[] srcByte = DataUtil.ConverHexStringToByteArray(src);

		byte[] leftKey = Arrays.copyOfRange(keyByte, 0, 8);
		byte[] rightKey = Arrays.copyOfRange(keyByte, 8, 16);
		// Inverse order of encryption: decrypt with the left key, encrypt with the right, decrypt
		// with the left.
		byte[] ecode = DESedeDecode(srcByte, leftKey);
		byte[] decode = DESedeEcode(ecode, rightKey);
		ecode = DESedeDecode(decode, leftKey);
		String result = DataUtil.ConverByteToHexString(ecode);
		System.out.println("3DES 解密 src:" + src);
		return result;
	}

	/**
	 * DES 加密（ECB，无填充）
	 * 
	 * @param src
	 * @param key  8字节密钥
	 * @return
	 * @throws Exception
	 */
	public static byte[] DESedeEcode(byte[] src, byte[] key) throws Exception {
		// DESKeySpec uses the first eight key bytes and throws InvalidKeyException if fewer are
		// given; with NoPadding, src must be a multiple of 8 bytes or doFinal throws
		// IllegalBlockSizeException. ECB uses no IV, so the SecureRandom does not change the
		// output.
		SecureRandom sr = new SecureRandom();
		DESKeySpec spec = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey deskey = keyFactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey, sr);
		return cipher.doFinal(src);
	}

	/**
	 * DES 解密（ECB，无填充）
	 * 
	 * @param src
	 * @param key
	 *             8字节密钥
	 * @return
	 * @throws Exception
	 */
	public static byte[] DESedeDecode(byte[] src, byte[] key) throws Exception {
		// Unlike the encrypt side, the key must be exactly eight bytes here.
		if (key == null || key.length != 8) {
			throw new Exception("错误的密钥");
		}
		DESKeySpec spec = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey deskey = keyFactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, deskey, new SecureRandom());
		return cipher.doFinal(src);
	}

	public static byte[] BytesTrim(byte[] src) {
		// Walks back over trailing zeros but stops at index 0: {0x41,0x42,0,0} gives {0x41,0x42},
		// {0,0} gives {0}, and an empty array stays empty.
		int index = src.length - 1;
		while (index > 0 && src[index] == 0) {
			index--;
		}
		index++;
		return Arrays.copyOfRange(src, 0, index);
	}
	
	/**
	 * DES加密 没有向量 长度不足8的倍数时补0
	 * @param src
	 * @param hexKey
	 * @return
	 * @throws Exception
	 */
	public static String DESedeEcode(String src, String hexKey) throws Exception {
		if(src == null || src.length() <= 0){
			throw new Exception("加密数据格式不正确");
		}
		
		if(hexKey == null){
			throw new Exception("错误的密钥");
		}
		
		int len = src.length();
		// Arrays.copyOf extends the ASCII bytes with zeros to a multiple of 8, so "ABCDE" becomes
		// 8 bytes ending in three zeros and passes NoPadding.
		if(src.length()%8 != 0){
			len = len + (8-src.length()%8);
		}
		
		String result = src;
		
		byte[] src_bytes;
		byte[] data;
		data = DataUtil.hexStr2ByteArr(hexKey);
		src_bytes = Arrays.copyOf(src.getBytes("ASCII"), len);
		SecureRandom sr = new SecureRandom();
		DESKeySpec spec = new DESKeySpec(data);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey deskey = keyFactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey, sr);
		
		byte[] dataBytes = cipher.doFinal(src_bytes);
		
		if(dataBytes != null){
			result = DataUtil.ConverByteToHexString(dataBytes);
		}
		LogUtil.log("Util", "DESS 加密 dst:"+result);
		return result;
	}
	
	/**
	 * DES解密 没有向量
	 * @param src
	 * @param key 8位字符串密钥
	 * @return
	 * @throws Exception
	 */
	public static String DESedeDecode(String src,String key) throws Exception{
		if(src == null || src.length() <= 0){
			LogUtil.log("TAG", "DES 解密 数据格式不正确");
			throw new Exception("解密数据格式不正确");
		}
		
		if(key == null || key.length() != 8){
			LogUtil.log("TAG", "DES 解密 错误的密钥");
			throw new Exception("错误的密钥");
		}
		
		String result = src;
		
		
		// Here the key is the raw bytes of an eight-character string, not hex, and src is the
		// string's own bytes, not decoded from hex or Base64; the plaintext comes back as hex.
		byte []data = key.getBytes();
		LogUtil.log("TAG", "DES 解密 keyByte:"+data);
		
		byte []srcBytes =  src.getBytes();
		LogUtil.log("TAG", "DES 解密 srcByte:"+srcBytes);
		SecureRandom sr = new SecureRandom();
		DESKeySpec spec = new DESKeySpec(data);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey deskey = keyFactory.generateSecret(spec);
		// The bare "DES" transformation takes the provider's default mode and padding, unlike the
		// NoPadding calls elsewhere.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, deskey,sr);
		
		byte[] dataBytes = cipher.doFinal(srcBytes);
		if(dataBytes != null){
			result = DataUtil.ConverByteToHexString(dataBytes);
		}
		return result;
	}
	
	
	/**
	 * DES 解密 hexString
	 * @param src
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static String DESedeDecodeHexString(String src,String key) throws Exception{
		if(src != null && src.length() > 0){
			int len = src.length();
			if(len%2 != 0){
				src = src+"0";
			}
			// Sixteen hex characters give the eight key bytes DESedeDecode(byte[], byte[])
			// requires; an odd-length src has already been given a trailing "0", and null or empty
			// src returns null instead.
			if(key != null && key.length() == 16){
				byte[] srcByte = DataUtil.ConverHexStringToByteArray(src);
				byte[] keyByte = DataUtil.ConverHexStringToByteArray(key);
				
				byte[] data = DESedeDecode(srcByte, keyByte);
				if(data != null){
					// Trailing zero bytes from zero-padded encryption are trimmed before the rest
					// is decoded as UTF-8.
					return byteToString(BytesTrim(data));
				}
				return null;
			}else{
				throw new Exception("错误的密钥");
			}
		}
		
		return null;
	}
	
	private static String byteToString(byte[] src){
		if(src == null){
			return null;
		}
		try {
			return new String(src, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * 解密工作密钥
	 * @param mainKey 主密钥hex
	 * @param workingKey 工作密钥密文hex
	 * @return
	 * @throws Exception 
	 */
	public static String DecodeWorkingKeyUseMainKey(String mainKey,String workingKey) throws Exception{
		// The working key is passed as the ciphertext and the main key as the triple-DES key, so
		// mainKey must be 32 hex characters and workingKey a multiple of 16.
		return onThreeDESedeDecode(workingKey, mainKey);
	}
	
	
	/**
	 * 根据pan（卡号）pin（明文密码） 用Pinkey为密钥 返回pin密文
	 * @param pinKey 密钥 HEX格式 32位
	 * @param pin 
	 * @param pan
	 * @return
	 * @throws Exception 
	 */
	public static String EncodePinWhithPan(String pinKey,String pin,String pan) throws Exception{
		
		// Both blocks are 16 hex characters: the PAN through StringUtil.leftPad with "0", the PIN
		// as the fixed "06" plus its digits through StringUtil.rightPad with "F"; PIN 123456 gives
		// a block starting "06123456". Their XOR is then encrypted by the hex triple-DES path, so
		// pinKey must be 32 hex characters.
		pan = StringUtil.leftPad("0", pan, 16);
		String panHex = pan;
		
		pin = "06"+pin;
		pin = StringUtil.rightPad("F", pin, 16);
		String pinHex = pin;
		
		//第一步 卡号与密码异或
		byte[] data = DataUtil.bytesOXR(DataUtil.ConverHexStringToByteArray(panHex), DataUtil.ConverHexStringToByteArray(pinHex));
		
		LogUtil.log("EncrptUtil", "EncodePinWhithPan  PAN:"+panHex);
		//第二步 把异或结果进行工作密钥加密
		return onThreeDESedeEcodeHexString(DataUtil.ConverByteToHexString(data), pinKey);
	}
	
	public static String[] RSAGenerateKey(){
		
			
        KeyPairGenerator g;
		try {
			g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024, new SecureRandom());

			KeyPair keyPair = g.generateKeyPair();

			PrivateKey privateKey = keyPair.getPrivate();
			PublicKey publicKey = keyPair.getPublic();
			
			LogUtil.log("EncrptUtil", "PublicKey:"+publicKey.toString());
			// These are the keys' toString() text, whose form the provider sets, not encoded keys
			// such as getEncoded(); null comes back only if RSA is unavailable.
			return new String[]{publicKey.toString(),privateKey.toString()};
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
        
        
        return null;
	}
	
	
	public static String RSAEncode(String source,String xmlPublicKey) throws Exception{
		String dst;
		try {
			dst = RSAEncode(source.getBytes("utf8"), xmlPublicKey);
		} catch (Exception e) {
			LogUtil.log("EncrptUtil", "String transfer byte[] Faild!"+e.getMessage());
			dst = null;
		}
		
		return dst;
	}
	
	/**
	 * 117 is the PKCS#1 v1.5 limit for a 1024-bit key: 128 modulus bytes minus 11 bytes of padding
	 * overhead; a smaller key makes doFinal throw.
	 */
	private static final int MAXENCRYPTSIZE = 117;
	
	public static String RSAEncode(byte[] data,String xmlPublicKey) throws Exception{
		
		LogUtil.log("EncrptUtil", "byte[]source size:"+data.length);
		
		
		String dst = null;
		
		try {
			PublicKey publicKey = getPublicKeyFromXml(xmlPublicKey);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			
			
			int seek = 0;
			
			LogUtil.log("EncrptUtil", "Encrpt MAXENCRYPTSIZE:"+MAXENCRYPTSIZE);
			
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int position = 0;
			byte[] buffer ;
			int len ;
			
			// 按分段长度逐段加密
			while((seek = data.length - position*MAXENCRYPTSIZE) > 0){
				// seek is the number of bytes left, and doFinal resets the cipher so it can be
				// reused. For 250 bytes the passes take 117, 117 and 16, giving three
				// modulus-sized blocks.
				len = seek<=MAXENCRYPTSIZE? seek:MAXENCRYPTSIZE;
				buffer = cipher.doFinal(data, position*MAXENCRYPTSIZE, len);
				os.write(buffer, 0, buffer.length);
				position++;
			}
			
			data = os.toByteArray();
			// With empty input the loop never runs, so data[0] throws and the catch returns null.
			LogUtil.log("EncrptUtil", "data size:"+data.length+", data index0:"+data[0]+",index1:"+data[1]+",index.."+data[data.length-1]+";#:"+DataUtil.ConverByteToHexString(data));
			dst = Base64.encodeToString(data, Base64.DEFAULT);
			LogUtil.log("EncrptUtil", "Encrpt Data:"+dst);
		} catch (Exception e) {
			LogUtil.log("EncrptUtil", "RSA encode Faild!"+e.getMessage());
		}
		
		return dst;
	}
	
	

	
	private static PublicKey getPublicKeyFromXml(String xmlPublicKey){


		PublicKey publicKey = null;
		
		Document doc = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Where the parser supports it, documents with a DOCTYPE declaration are rejected;
				// otherwise parsing goes on without this setting.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// 部分解析器不支持该特性
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			StringReader sr = new StringReader(xmlPublicKey);
			doc = builder.parse(new InputSource(sr));
			
			// RSAKeyValue
			Element root = doc.getDocumentElement();
			// Only direct children of the root are read; whitespace text nodes are named "#text"
			// and fail both name checks, and a repeated Modulus or Exponent keeps the last.
			NodeList mNodeList = root.getChildNodes();
			LogUtil.log("EncrptUtil", "mNodeList size :"+mNodeList.getLength());
			
			String mModulus = null;
			String mExponent = null;
			
			for(int i = 0;i < mNodeList.getLength();i++){
				Node n = mNodeList.item(i);
				String nodeName = n.getNodeName();
				String nodeContent = n.getTextContent();
				LogUtil.log("EncrptUtil", "Node Name :"+nodeName+",Node Content:"+n.getTextContent());
				if(nodeName.equals("Modulus")){
					mModulus = nodeContent;
				}
				
				if(nodeName.equals("Exponent")){
					mExponent = nodeContent;
				}
			}
			
			
			LogUtil.log("EncrptUtil", "xmlPublicKey"+xmlPublicKey+","+" Modulus:"+mModulus+", Exponent:"+mExponent);
			
			// A missing or empty value, or any parse or key error, gives a null key.
			if(StringUtil.isEmpty(mModulus) || StringUtil.isEmpty(mExponent)){
				return null;
			}
			
			byte b1[] = null;
            b1=Base64.decode(mModulus, Base64.DEFAULT);
            byte b2[] = null;
            b2=Base64.decode(mExponent, Base64.DEFAULT);
            
            // Signum 1 reads the decoded bytes as unsigned big-endian, so a first byte of 0x80 or
            // more does not make the value negative.
            BigInteger n = new BigInteger(1,b1);
            BigInteger e = new BigInteger(1,b2);
            
            KeyFactory kf = KeyFactory.getInstance("RSA");
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(n,e);
            PublicKey pubKey = kf.generatePublic(keySpec);

            publicKey = pubKey;
		} catch (Exception e) {
			LogUtil.log("EncrptUtil", "PublicKey from xmlString !"+e.getMessage());
		}

		return publicKey;
	}


	public static String RSASignData(String data){
		return data;
	}
}
