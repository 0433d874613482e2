/*
 * Looks up an Android resource id by name through reflection instead of through compile-time
 * constants, returning 0 whenever the lookup cannot be completed.
 */
package com.calvonia.adplugincore;

import com.calvonia.stringrush.StringDecoder;

public class ResUtils {
	public static int getResourseIdByName(String packageName,String className, String name) {      
	    int id = 0;      
	     try {      
	         // Lists the public nested classes of the class named by the package plus a fixed
	         // suffix, and matches className against the part of each nested name after a
	         // separator.
	         Class<?>[] classes = Class.forName(packageName + StringDecoder.decode("AAAAAtZX")).getClasses();      
	         Class<?> desireClass = null;      
	         for (int i = 0; i < classes.length; i++) {      
	             if (classes[i].getName().split(StringDecoder.decode("AAAAAqQh"))[1].equals(className)) {      
	                 desireClass = classes[i];      
	                 break;      
	             }      
	         }      
	         // With no match the id stays 0; on a match the static int field called name is read,
	         // and a missing field is caught and also leaves 0.
	         if(desireClass != null)      
	             id = desireClass.getField(name).getInt(desireClass);      
	     } catch (ClassNotFoundException e) {      
	         e.printStackTrace();      
	     } catch (IllegalArgumentException e) {      
	         e.printStackTrace();      
	     } catch (SecurityException e) {      
	         e.printStackTrace();      
	     } catch (IllegalAccessException e) {      
	         e.printStackTrace();      
	     } catch (NoSuchFieldException e) {      
	         e.printStackTrace();      
	     }    
	     return id;      
	       
}
}
