/*
 * Describes one script file in an installed scripts directory. It sorts the file by extension into
 * autostart, menu or text types, and derives a display name, short name and description. Disabling
 * and enabling rename the file by adding or removing a _disabled suffix, and fall back to
 * Superuser when a plain rename or delete fails. Files with any other extension stay with ready
 * false and the name fields unset.
 */
package com.tordenia.cleocmn;

import java.io.File;

public class InstalledScriptsItem {
	
	/**
	 * Becomes true only at the end of the constructor, and only for a recognised extension.
	 */
	boolean ready = false;
	
	int image;
	
	String  fname_full;
	String  fname_short;
	String  fname_gui;
	String  desc;
	
	boolean disabled;
	
	public enum e_ftype {FILE_NONE, FILE_SCRIPT_AUTOSTART, FILE_SCRIPT_MENU, FILE_TEXT};
	e_ftype  ftype;
	
	/**
	 * Takes everything after the last dot. With no dot, lastIndexOf gives -1, so the whole name is
	 * returned: readme gives readme, and a.csa_disabled gives csa_disabled.
	 */
	private String getFileExtension (File file) {
		String s = file.getName();
		String e = "";
		try {
			e = s.substring(s.lastIndexOf(".") + 1);
		} catch (Exception ex) {}
		return e;
	}
	
	/**
	 * Removes every occurrence of the tokens anywhere in the name, then dots, then turns
	 * underscores into spaces. For example, my_mod.csa_disabled becomes my_mod._disabled, then
	 * my_mod., then my_mod, then my mod.
	 */
	private String getFileGuiName (String name_short) {
		String s = name_short;
		s = s.replace("gta3", "");
		s = s.replace("gtavc", "");
		s = s.replace("gtasa", "");
		s = s.replace("csa", "");
		s = s.replace("csi", "");
		s = s.replace("fxt", "");
		s = s.replace("_disabled", "");
		s = s.replace(".", "");
		s = s.replace("_", " ");
		return s;
	}
	
	// enables or disables the script by renaming it with or without the "_disabled" suffix
	public boolean setEnabled (boolean b) {
		boolean result = false;
		// Set back below if the rename fails.
		disabled = !b;
		File  f = new File (fname_full);
		String fname_full_orig = fname_full;
		if (b) {
			// Enabling /s/foo.csa_disabled gives ext csa, so the path becomes /s/foo.csa.
			String ext = getFileExtension(f).replace("_disabled", "");
			fname_full = fname_full.replace(ext+"_disabled", ext);
		} else {
			// Disabling /s/foo.csa gives /s/foo.csa_disabled.
			fname_full += "_disabled";
		}
		// Delete now targets the new name, so any file already there is removed and the rename has
		// a free destination.
		Delete();
		File fold = new File (fname_full);
		result = f.renameTo(fold);
		if (!result) result = Superuser.RenameFile(fname_full_orig, fname_full);
		// Both renames failed: the item keeps its file and state.
		if (!result) { disabled = b; fname_full = fname_full_orig; }
		return result;
	}
	
	public boolean Delete() {
		boolean result = false;
		
		File f = new File (fname_full);
		// An absent file counts as deleted, so a free target name reads as success.
		if (!f.exists()) return true;
		
		try {
			result = new File(fname_full).delete();
			if (!result) result = Superuser.DeleteFile(fname_full);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	InstalledScriptsItem (File fname) {
		String ext = getFileExtension(fname); 
		// The comparison ignores case, so upper-case extensions such as CSA also match.
		if ( ext.equalsIgnoreCase("csa") || ext.equalsIgnoreCase("csa_disabled") ) {
			ftype = e_ftype.FILE_SCRIPT_AUTOSTART;
			image = R.drawable.icon_a;
			desc  = "Autostart type script, launches every game load";
		} else if ( ext.equalsIgnoreCase("csi") || ext.equalsIgnoreCase("csi_disabled") ) {
			ftype = e_ftype.FILE_SCRIPT_MENU;
			image = R.drawable.icon_i;
			desc  = "Invokable type script, launches thru CLEO menu";
		} else if ( ext.equalsIgnoreCase("fxt") || ext.equalsIgnoreCase("fxt_disabled") ) {
			ftype = e_ftype.FILE_TEXT;
			image = R.drawable.icon_t;
			desc  = "Text entries for scripts";
		} else return;
		
		disabled = ext.contains("disabled");
		if (disabled) ext = ext.replace("_disabled", "");
		
		fname_full  = fname.getAbsolutePath();
		fname_gui   = getFileGuiName(fname.getName());
		// For foo.csi_disabled, the display name is foo and this gives foo (csi).
		fname_short = fname_gui + " (" + ext + ")";
		ready = true;
	}
}
