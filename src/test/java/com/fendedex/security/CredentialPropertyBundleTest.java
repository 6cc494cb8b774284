/*
 * Checks that the singleton bundle, pointed at the shipped security.properties through the
 * PropertiesFile system property, exposes each of its four settings after initProperty.
 */
package com.fendedex.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CredentialPropertyBundleTest {

	@Test
	public void initPropertyFillsAllSettingsFromTheShippedFile() {
		System.setProperty("PropertiesFile", "security.properties");
		try {
			CredentialPropertyBundle pbundle = CredentialPropertyBundle.getInstance();
			pbundle.initProperty();
			assertEquals("keys/credentials.ser", pbundle.getCredentialStore());
			assertEquals("keys/public.key", pbundle.getAbsolutePublicKey());
			assertEquals("keys/private.key", pbundle.getAbsolutePrivateKey());
			assertEquals("RSA/ECB/PKCS1Padding", pbundle.getXFormationAlgo());
		} finally {
			// The property is cleared even when an assertion fails, so later tests see no leftover
			// setting.
			System.clearProperty("PropertiesFile");
		}
	}
}
