/*
 * Encrypts text with the cipher named by transformation, keyed with the default-charset bytes of
 * secretKey, and returns it as Base64 with line breaks and spaces stripped. The static initializer
 * builds both fields before any call.
 */
package sdk.helper;

import android.util.Base64;

import com.calratec.sdk.utils.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Encryptor {
	public static String secretKey;
	public static String transformation;

	static {
		secretKey	=	"";
		transformation	=	"";
		
		secretKey	+=	"YOUR";
		secretKey	+=	"_RC4";
		secretKey	+=	"_SECRET";
		secretKey	+=	"_KEY";
		
		transformation		+=	"R";
		transformation	+=	"C";
		transformation	+=	"4";	
	}
	
    public static String encrypt(String plainText)
    {
        String encryptText = plainText;
        try
        {
        	// Null or empty input returns an empty string; on any exception the plain text is
        	// returned unchanged.
        	if(plainText!=null && !plainText.isEmpty()){
        		Cipher c = Cipher.getInstance(transformation);
        		SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), transformation);
        		c.init(Cipher.ENCRYPT_MODE, key);
        		// update alone yields the full ciphertext here because the stream cipher emits one
        		// output byte per input byte without needing doFinal.
        		encryptText = Base64.encodeToString(c.update(plainText.getBytes()), Base64.DEFAULT).replaceAll("\r|\n| ", "");
        	}else {
        		encryptText = "";
        	}
        }catch (Exception e) {
        	e.printStackTrace();
        	LogUtil.logWarn("exception"+e.getMessage());
		}
        return encryptText;
    }
}
