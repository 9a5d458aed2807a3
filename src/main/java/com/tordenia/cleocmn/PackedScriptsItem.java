/*
 * Holds one packed script entry with its files' bytes and writes them into a target directory,
 * falling back to a root copy through a cache file when a direct write fails.
 */
package com.tordenia.cleocmn;

import java.io.File;
import java.util.ArrayList;

public class PackedScriptsItem
{
  public class PackedScriptsItemFile
  {
    String name;
    
    byte[] contents;
  }
  
  String s_files;
  String name;
  String description;
  ArrayList<PackedScriptsItemFile> files = new ArrayList<>();
  
  /**
   * Stops at the first file that cannot be written and returns false; files written before it stay
   * in place.
   */
  public boolean Install(String dir_path, String cache_path)
  {
    if (!dir_path.endsWith("/")) {
      dir_path = dir_path + "/";
    }
    if (!cache_path.endsWith("/")) {
      cache_path = cache_path + "/";
    }
    for (PackedScriptsItemFile f : files) {
      String fname = dir_path + f.name;
      if (!FileUtils.write_bytes_to_file(fname, f.contents))
      {
        // direct write failed: stage in the cache and copy as root
        String ftmpname = cache_path + f.name;
        boolean cache_ok = FileUtils.write_bytes_to_file(ftmpname, f.contents);
        if (!cache_ok) {
          return false;
        }
        
        // The root copy's output is not used, so success is judged by the target's modification
        // time rising after a one-second wait; an unchanged time returns false.
        long date_before = new File(fname).lastModified();
        Superuser.runAsSu("cat " + Superuser.shellQuote(ftmpname) + " > " + Superuser.shellQuote(fname), "NO_RW");
        try {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e) {}
        long date_after = new File(fname).lastModified();
        
        if (date_after <= date_before) {
          return false;
        }
      }
    }
    return true;
  }
}
