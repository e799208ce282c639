package com.selnevio.lib.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact found by name in the device address book. numberGroups holds one list of numbers per
 * device record of that name; selectedNumbers holds the numbers chosen for upload, the first being
 * the main number. Passed between screens as an intent extra, hence Serializable.
 */
public final class ContactGroup2 implements Serializable {
    private String name;
    private int ufid;
    private String extra;
    private List numberGroups = new ArrayList();
    private List selectedNumbers = new ArrayList();
    private List cloudNumbers;
    private boolean checked;
    private boolean hasSelection;

    public ContactGroup2(String name, int ufid, String extra) {
        this.name = name;
        this.ufid = ufid;
        this.extra = extra;
    }

    /**
     * Numbers longer than 10 characters (mobile numbers) of numbers, in a new list.
     */
    public static List getPhoneNumbers(List numbers) {
        List result = new ArrayList();
        for (int i = 0; i < numbers.size(); i++) {
            String number = (String) numbers.get(i);
            if (number.length() > 10) {
                result.add(number);
            }
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public int getUfid() {
        return ufid;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Adds phone to the number group of the index-th record, creating the groups up to it. Empty
     * numbers are left out.
     */
    public void addPhone(int index, String phone) {
        if (phone == null || phone.equals("")) {
            return;
        }
        while (numberGroups.size() <= index) {
            numberGroups.add(new ArrayList());
        }
        ((List) numberGroups.get(index)).add(phone);
    }

    public List getNumberGroups() {
        return numberGroups;
    }

    /**
     * All numbers of all groups, in group order.
     */
    public List getPhones() {
        List phones = new ArrayList();
        for (int i = 0; i < numberGroups.size(); i++) {
            phones.addAll((List) numberGroups.get(i));
        }
        return phones;
    }

    public int getPhoneCount() {
        return getPhones().size();
    }

    public boolean containsPhone(String phone) {
        return getPhones().contains(phone);
    }

    /**
     * Number of device records with this name.
     */
    public int getDuplicateCount() {
        return numberGroups.size();
    }

    public List getSelectedNumbers() {
        return selectedNumbers;
    }

    /**
     * Makes number the main (first) selected number.
     */
    public void setSelectedNumber(String number) {
        selectedNumbers.remove(number);
        selectedNumbers.add(0, number);
    }

    /**
     * Adds every number not yet selected to the selected numbers.
     */
    public void selectAllMembers() {
        List phones = getPhones();
        for (int i = 0; i < phones.size(); i++) {
            if (!selectedNumbers.contains(phones.get(i))) {
                selectedNumbers.add(phones.get(i));
            }
        }
    }

    /**
     * True when two or more mobile numbers (a cloud number counting as one) are to be uploaded,
     * so a main number must be chosen.
     */
    public boolean needsMainNumber() {
        int count = getPhoneNumbers(selectedNumbers).size();
        if (cloudNumbers != null && cloudNumbers.size() > 0) {
            count++;
        }
        return count >= 2;
    }

    public List getCloudNumbers() {
        return cloudNumbers;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean hasSelection() {
        return hasSelection;
    }

    public void setHasSelection(boolean hasSelection) {
        this.hasSelection = hasSelection;
    }
}
