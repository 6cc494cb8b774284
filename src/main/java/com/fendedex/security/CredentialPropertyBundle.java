/*
 * Loads credential settings (credential store path, public and private key paths, and a cipher
 * transformation name) from a properties file and shares them through one instance. Callers get
 * that instance with getInstance and must call initProperty before the getters return anything but
 * null. A failed load is only printed, so the values stay unset.
 */
package com.fendedex.security;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class CredentialPropertyBundle {

	private Properties prop = new Properties();
	private static CredentialPropertyBundle pbundle = null;
	private String AbsolutePublicKey;
	private String AbsolutePrivateKey;
	private String CredentialStore;
	private String XFormationAlgo;
	
	/* Getters and Setters for all properties */
	public String getXFormationAlgo() {
		return XFormationAlgo;
	}
	public void setXFormationAlgo(String xFormationAlgo) {
		XFormationAlgo = xFormationAlgo;
	}
	public String getAbsolutePublicKey() {
		return AbsolutePublicKey;
	}
	public void setAbsolutePublicKey(String absolutePublicKey) {
		AbsolutePublicKey = absolutePublicKey;
	}
	public String getAbsolutePrivateKey() {
		return AbsolutePrivateKey;
	}
	public void setAbsolutePrivateKey(String absolutePrivateKey) {
		AbsolutePrivateKey = absolutePrivateKey;
	}
	public String getCredentialStore() {
		return CredentialStore;
	}
	public void setCredentialStore(String credentialStore) {
		CredentialStore = credentialStore;
	}
	
	// Make constructor private to stop instantiation of the class
	private CredentialPropertyBundle(){}
	
	// Method Will set and get a Single instantiated of object to whole application
	public static CredentialPropertyBundle getInstance(){		
		// The first call creates the instance, and later calls return that same object.
		if(pbundle==null)
			pbundle = new CredentialPropertyBundle();	
		return pbundle;
	}  
	
	public void initProperty(){
		try{
			// The path is relative to the working directory: a PropertiesFile system property of
			// x.properties gives config/x.properties on Unix-like systems.
			prop.load( new FileInputStream("config" + System.getProperty("file.separator") + System.getProperty("PropertiesFile")));

			// Properties.getProperty returns null for an absent key, so any key missing from the
			// file leaves its field null.
			setCredentialStore(prop.getProperty("CredentialStore"));
			setAbsolutePrivateKey(prop.getProperty("AbsolutePrivateKey"));
			setAbsolutePublicKey(prop.getProperty("AbsolutePublicKey"));
			setXFormationAlgo(prop.getProperty("XFormationAlgo"));
			
		}catch(FileNotFoundException fne){
			fne.printStackTrace();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
