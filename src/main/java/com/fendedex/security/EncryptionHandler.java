package com.fendedex.security;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.PublicKey;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * This class is to encrypt userId and password using public key.
 */
public class EncryptionHandler implements Serializable{

	private static Logger log = Logger.getLogger(EncryptionHandler.class.getName());
	
	/**
	 * This method encrypts the UserId and Password with the public key read from the given path
	 * and persists them in the credential store
	 * @param userId
	 * @param passwd
	 * @param pubKeyPath
	 * @param credStorePath
	 * @param xform
	 */
	public static void encrypt(String userId, String passwd, 
			String pubKeyPath, String credStorePath, String xform) throws Exception{
		ObjectInputStream oisPub = null;
		PublicKey pubKeyEncrypt = null;
		ObjectOutputStream objEncryptData = null;
		UserBean objusrdtls = new UserBean();

		try {
			// To read publicKey from the path given
			oisPub = new ObjectInputStream(new FileInputStream(pubKeyPath));

			// PublicKey object is used to do encryption
			pubKeyEncrypt = (PublicKey) oisPub.readObject();						

			// Using publicKey, Cipher will do encryption
			Cipher cipher = Cipher.getInstance(xform);
			cipher.init(Cipher.ENCRYPT_MODE, pubKeyEncrypt);

			// Encrypt the UserId
			byte[] encUserId = cipher.doFinal(userId.getBytes());
			log.info("EncryptionHandler.encrypt> UserId encrypted");

			// Encrypt the Password
			byte[] encPasswd = cipher.doFinal(passwd.getBytes());
			log.info("EncryptionHandler.encrypt> Password encrypted");

			objusrdtls.setUserId(encUserId);
			objusrdtls.setPasswd(encPasswd);

			// Encrypted user credentials are persisted
			objEncryptData = new ObjectOutputStream( new FileOutputStream(credStorePath));
			objEncryptData.writeObject(objusrdtls);
			log.info("EncryptionHandler.encrypt> Encrypted UserId and Password are persisted in " + credStorePath);			

		} catch (IOException ioe) {
			log.error("EncryptionHandler.encrypt> " + ioe.getMessage());
			ioe.printStackTrace();
			throw ioe;
		} catch (Exception e ) {
			log.error("EncryptionHandler.encrypt> " + e.getMessage());
			e.printStackTrace();
			throw e;
		} finally{
			try{
				if (oisPub!=null)
					oisPub.close();
				if(objEncryptData!= null)
					objEncryptData.close();
			}catch (Exception e) {
				log.error("EncryptionHandler.main> Exception in finally block" + e.getMessage());
				e.printStackTrace();
				throw e;
			}
		}
	}

	public static void main(String[] args) {

		// Setting DOMConfigurator
		DOMConfigurator.configure(EncryptionHandler.class.getClassLoader().getResource(System.getProperty("Log4jFile")));	
		
		// Load properties file
		CredentialPropertyBundle pbundle = CredentialPropertyBundle.getInstance();
		pbundle.initProperty();

		String _userid;
		String _passwd;
		BufferedReader br = null;

		try {			
			// Getting FTP username and password
			System.out.println("Enter the FTPLogin UserId");
			br = new BufferedReader( new InputStreamReader(System.in) ); 
			_userid = br.readLine();
			log.info("EncryptionHandler.main> The ftpLogin userId entered successfully");

			System.out.println("Enter the FTPPassword");
			_passwd = br.readLine();
			log.info("EncryptionHandler.main> The ftppassword entered successfully");

			log.info("EncryptionHandler.main> Starting the encryption process...");
			// Encrypt method will encrypt the UserId & password
			encrypt(_userid,_passwd,pbundle.getAbsolutePublicKey(),
					pbundle.getCredentialStore(),pbundle.getXFormationAlgo());
			log.info("EncryptionHandler.main> Encryption process is successful");
		} catch (IOException ioe) {
			log.error("EncryptionHandler.main> " + ioe.getMessage());
			ioe.printStackTrace();
		} catch (Exception e) {
			log.error("EncryptionHandler.main> " + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				if(br!=null)
					br.close();
			} catch (Exception e) {
				log.error("EncryptionHandler.main> Exception in finally block" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
