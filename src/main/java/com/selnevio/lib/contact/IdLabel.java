/*
 * Small id, label and value triple. There is no explicit constructor, so id starts at 0 and both
 * strings start as null.
 */
package com.selnevio.lib.contact;

public final class IdLabel {
    private int	id;
    private String label;
    private String value;

    public int getId() {
        return id;
    }
    
    public void setId(int id) { 
	this.id = id; 
    }
    
    public void setLabel(String label) { 
	this.label = label; 
    }
    
    public String getLabel() { 
	return label; 
    }
    
    public void setValue(String value) { 
	this.value = value; 
    }
    
    public String getValue() { 
	return value; 
    }
}
