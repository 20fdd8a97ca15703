/*
 * Decides which files the chooser lets the user pick, and keeps a short most-recently-used list of
 * chosen paths in the HTTP session. isSelectable depends on the saveFile and
 * directorySelectAllowed flags, which both start false, so callers set them before asking.
 * getLocationFromFile walks up to an existing directory where the chooser can reopen. updateMRU
 * stores each chosen file's absolute path under mruKey.
 */
package com.bea.console.taglib.form.model;

import java.io.File;
import java.util.LinkedList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Model of the file chooser on a page: which entries may be chosen (a name ending, or directories
 * in save mode) and the locations used most recently, kept in the session under a key.
 */
public class SimpleFileChooserModel {

    /**
     * Most paths kept in the list; older ones are dropped from the end.
     */
    private static final int MRU_SIZE = 5;

    private final String fileFilter;
    private final String mruKey;
    private boolean saveFile;
    private boolean directorySelectAllowed;

    public SimpleFileChooserModel(HttpServletRequest request, String fileFilter, String mruKey) {
        // A null filter becomes "", and every name ends with "", so then any name passes the
        // filter.
        this.fileFilter = fileFilter == null ? "" : fileFilter;
        this.mruKey = mruKey;
    }

    public void setSaveFile(boolean saveFile) {
        this.saveFile = saveFile;
    }

    public void setDirectorySelectAllowed(boolean directorySelectAllowed) {
        this.directorySelectAllowed = directorySelectAllowed;
    }

    /** An existing file that passes the filter, or a directory when directories may be chosen. */
    public boolean isSelectable(File file) {
        if (file.isDirectory()) {
            return directorySelectAllowed;
        }
        // In save mode the file need not exist yet, so only the name ending is checked. Example:
        // with filter ".xml" and save mode on, a missing "new.xml" is selectable.
        return (file.exists() || saveFile) && file.getName().endsWith(fileFilter);
    }

    /** The nearest existing directory of the file, to show again in the chooser. */
    public String getLocationFromFile(File file) {
        File location = file.getAbsoluteFile();
        // Walks up through the parents: for "/a/b/c.txt" where /a/b exists, the result is "/a/b".
        // If nothing up to the root is a directory, null is returned.
        while (location != null && !location.isDirectory()) {
            location = location.getParentFile();
        }
        return location == null ? null : location.getPath();
    }

    /** Puts the file first in the session's list of recently used locations. */
    @SuppressWarnings("unchecked")
    public void updateMRU(HttpServletRequest request, File file) {
        HttpSession session = request.getSession();
        // The list is shared by every model that uses the same key in this session.
        LinkedList<String> recent = (LinkedList<String>) session.getAttribute(mruKey);
        if (recent == null) {
            recent = new LinkedList<String>();
        }
        String path = file.getAbsolutePath();
        // Removing first keeps each path only once, so choosing a listed path moves it to the
        // front.
        recent.remove(path);
        recent.addFirst(path);
        // Trims to MRU_SIZE: with five entries and a new sixth, the oldest one falls off the end.
        while (recent.size() > MRU_SIZE) {
            recent.removeLast();
        }
        // Needed the first time, when the list was created above and is not yet in the session.
        session.setAttribute(mruKey, recent);
    }
}
