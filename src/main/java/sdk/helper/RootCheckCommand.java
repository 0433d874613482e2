/*
 * Holds command lines for root checks; its one constant keeps the which binary with argument su as
 * an argv array in cmd.
 */
package sdk.helper;

public enum RootCheckCommand {
	
	check_su_binary(new String[] { "/system/xbin/which", "su" });
	
	public String[] cmd;
	
	RootCheckCommand(String [] command) 
	{
		cmd = command;
	}

}
