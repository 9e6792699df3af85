/*
 * Defines a class whose constructor takes a password and declares security and encoding
 * exceptions, with an empty body.
 */
package com.valnevan.android.progit;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/*
 * ProGit DRM
 */
public class DRMCrypt {

	public DRMCrypt(String password) throws GeneralSecurityException,
			UnsupportedEncodingException {
	}
}
