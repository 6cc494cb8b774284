/*
 * Exercises EncryptionHandler end to end with a fresh RSA key pair per test. The public key is
 * written to disk for encrypt to read, and the private key stays in memory to decrypt the
 * resulting store. Both fields of the UserBean read back are checked against the plaintext.
 * Failure cases cover a missing key file and an unknown transformation, and a final test drives
 * main through system properties and a faked standard input.
 */
package com.fendedex.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;

import javax.crypto.Cipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EncryptionHandlerTest {

	private static final String XFORM = "RSA/ECB/PKCS1Padding";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Makes a key pair and writes the public key as a serialized PublicKey
	private PrivateKey writeKeyPair(File pubKey) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		// A 2048-bit key gives a 256-byte block, so PKCS1 padding allows at most 245 plaintext
		// bytes per field, which is ample for these values.
		gen.initialize(2048);
		KeyPair pair = gen.generateKeyPair();
		// The key goes out as a serialized Java object, the format encrypt is expected to read
		// back.
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(pubKey))) {
			oos.writeObject(pair.getPublic());
		}
		return pair.getPrivate();
	}

	// Reads the store back and checks both fields decrypt to the values given
	private void assertStoreHolds(File store, PrivateKey privKey, String userId, String passwd) throws Exception {
		UserBean bean;
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(store))) {
			bean = (UserBean) ois.readObject();
		}
		Cipher cipher = Cipher.getInstance(XFORM);
		// Each doFinal resets the cipher to this initialized state, so one cipher decrypts both
		// fields, each encrypted on its own.
		cipher.init(Cipher.DECRYPT_MODE, privKey);
		assertArrayEquals(userId.getBytes(), cipher.doFinal(bean.getUserId()));
		assertArrayEquals(passwd.getBytes(), cipher.doFinal(bean.getPasswd()));
	}

	@Test
	public void encryptPersistsCredentialsThatDecryptWithThePrivateKey() throws Exception {
		File pubKey = tmp.newFile("public.key");
		// Only a path here; the file is left uncreated so encrypt must create it, and the failure
		// test can check that it never appears.
		File store = new File(tmp.getRoot(), "credentials.ser");
		PrivateKey privKey = writeKeyPair(pubKey);

		EncryptionHandler.encrypt("ftpuser", "s3cret", pubKey.getPath(), store.getPath(), XFORM);

		assertStoreHolds(store, privKey, "ftpuser", "s3cret");
	}

	@Test(expected = IOException.class)
	public void encryptThrowsWhenThePublicKeyIsMissing() throws Exception {
		EncryptionHandler.encrypt("ftpuser", "s3cret", new File(tmp.getRoot(), "none.key").getPath(),
				new File(tmp.getRoot(), "credentials.ser").getPath(), XFORM);
	}

	@Test
	public void encryptThrowsOnAnUnknownTransformationAndWritesNoStore() throws Exception {
		File pubKey = tmp.newFile("public.key");
		File store = new File(tmp.getRoot(), "credentials.ser");
		writeKeyPair(pubKey);
		try {
			// The store check after the catch requires encrypt to fail before writing anything.
			EncryptionHandler.encrypt("ftpuser", "s3cret", pubKey.getPath(), store.getPath(), "NoSuchAlgo");
			fail("encrypt accepted an unknown transformation");
		} catch (GeneralSecurityException expected) {
			assertFalse(store.exists());
		}
	}

	@Test
	public void mainEncryptsTheTypedCredentialsIntoTheConfiguredStore() throws Exception {
		// This folder is not a rule, so it is created and deleted by hand; it lives under ./config
		// because the PropertiesFile value below names only the folder and the file.
		TemporaryFolder conf = new TemporaryFolder(new File("config"));
		conf.create();
		// Kept so the real standard input is restored afterwards.
		InputStream stdin = System.in;
		try {
			File pubKey = conf.newFile("public.key");
			File store = new File(conf.getRoot(), "credentials.ser");
			PrivateKey privKey = writeKeyPair(pubKey);
			try (PrintWriter out = new PrintWriter(conf.newFile("test.properties"))) {
				out.println("CredentialStore=" + store.getAbsolutePath());
				out.println("AbsolutePublicKey=" + pubKey.getAbsolutePath());
				out.println("AbsolutePrivateKey=" + new File(conf.getRoot(), "private.key").getAbsolutePath());
				out.println("XFormationAlgo=" + XFORM);
			}
			System.setProperty("Log4jFile", "log4j.xml");
			System.setProperty("PropertiesFile", conf.getRoot().getName() + "/test.properties");
			// The user id comes first and the password second, the order in which main is expected
			// to prompt.
			System.setIn(new ByteArrayInputStream("ftpuser\ns3cret\n".getBytes()));

			EncryptionHandler.main(new String[0]);

			assertStoreHolds(store, privKey, "ftpuser", "s3cret");
		} finally {
			System.setIn(stdin);
			System.clearProperty("Log4jFile");
			System.clearProperty("PropertiesFile");
			conf.delete();
		}
	}
}
