/*
 * Plain serializable record of one person's contact details, phone numbers, address and notes,
 * with public mutable fields and no behavior of its own.
 */
package com.telvolix.contact.entity;

import java.io.Serializable;

/**
 * 用户实体类
 */

public class User implements Serializable {
	public int _id;
	public String username;
	public String mobilePhone;
	public String familyPhone;
	public String officePhone;
	public String email;
	public String company;
	public String position;
	public String address;
	public String zipCode;
	public String otherContact;
	public String remark;
	public int privacy;
	public int imageId;

}
