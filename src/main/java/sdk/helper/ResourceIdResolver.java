/*
 * Looks up an integer resource id by reflection on the package's R class. It finds the nested
 * class whose name after the '$' equals typeName, then reads the static field named imageName. A
 * missing nested class or any caught failure gives 0.
 */
package sdk.helper;

import java.lang.reflect.Field;

public final class ResourceIdResolver {
	public static int getResourceId(String packageName, String typeName, String imageName){
		int resourceId = 0;
		try
		{
			Class  appResources =Class.forName(packageName+".R");
			Class [] classes=appResources.getClasses();
			Class resClass = null;
			for(int i=0;i<classes.length;i++){
				// Example: "com.app.R$drawable" splits so that the second part is "drawable".
				String[] classNameParts = classes[i].getName().split("\\$");
				if(classNameParts[1].equals(typeName)){
					resClass = classes[i];
					break;
				}
			}
			if(resClass!=null){
				Field idField= resClass.getField(imageName);
				// The field is static, so getInt ignores the object passed to it.
				resourceId= idField.getInt(resClass);
			}
		}
		catch (ClassNotFoundException e) {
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
		return resourceId;
	}
}
