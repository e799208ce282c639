/*
 * Group descriptor holding an id, title, member list, flags, image and link URLs, sort order, page
 * index, total, size and status. Every field starts at its default and is filled through setters.
 * The member list is a raw ArrayList stored and returned by reference, so callers that change the
 * returned list change the group's own list.
 */
package com.selnevio.lib.contact;

import java.util.ArrayList;

public final class GroupInfo2 {
    private int	groupId;
    private String title;
    /**
     * Raw, untyped ArrayList, so element types are not checked at compile time and callers must
     * cast when reading. It is null until setMembers is called.
     */
    private ArrayList members;
    private int	flags;
    private String imageUrl;
    private int	sortOrder;
    private String linkUrl;
    /**
     * Set through setPageIndex, but no getter for it appears in this class.
     */
    private int	pageIndex;
    private int	total;
    private int	size;
    private int	status;

    public GroupInfo2() {
    }

    public int getGroupId() {
        return groupId;
    }
    
    public void setGroupId(int groupId) { 
	this.groupId = groupId; 
    }
    
    public void setTitle(String title) { 
	this.title = title; 
    }
    
    /**
     * Keeps the caller's list itself, not a copy, so later changes made by the caller are visible
     * through getMembers.
     */
    public void setMembers(ArrayList members) { 
	this.members = members; 
    }
    
    public int getFlags() { 
	return flags; 
    }
    
    public void setFlags(int flags) { 
	this.flags = flags; 
    }
    
    public void setImageUrl(String imageUrl) { 
	this.imageUrl = imageUrl; 
    }
    
    /**
     * Returns the stored list directly; adding or removing entries through the result changes this
     * group.
     */
    public ArrayList getMembers() { 
	return members; 
    }
    
    public void setSortOrder(int sortOrder) { 
	this.sortOrder = sortOrder; 
    }
    
    public void setLinkUrl(String linkUrl) { 
	this.linkUrl = linkUrl; 
    }
    
    public int getSortOrder() { 
	return sortOrder; 
    }
    
    public void setPageIndex(int pageIndex) { 
	this.pageIndex = pageIndex; 
    }
    
    public String getTitle() { 
	return title; 
    }
    
    public void setTotal(int total) { 
	this.total = total; 
    }
    
    public int getTotal() { 
	return total; 
    }
    
    public void setSize(int size) { 
	this.size = size; 
    }
    
    public int getSize() { 
	return size; 
    }
    
    public void setStatus(int status) { 
	this.status = status; 
    }
    
    public String getImageUrl() { 
	return imageUrl; 
    }
    
    public String getLinkUrl() { 
	return linkUrl; 
    }
    
    public int getStatus() { 
	return status; 
    }
}
