/*
 * Five independent String fields, each filled through its own setter and read back by its getter;
 * nothing derives one field from another, and any picture not yet set reads null.
 */
package com.elmedex.app.dto;

/**
 * Answer of the picture uploads: the address of the stored picture.
 */
public class User {
    private String personHeadImg;
    private String companyHead;
    /**
     * Unlike the others, this field and its accessors keep an underscore name, so the bean
     * property is company_work_pic.
     */
    private String company_work_pic;
    /**
     * PersonDTO has its own idCardPic and idCardBackPic; nothing here copies values into it.
     */
    private String idCardPic;
    private String idCardBackPic;

    public String getPersonHeadImg() {
        return personHeadImg;
    }

    public void setPersonHeadImg(String personHeadImg) {
        this.personHeadImg = personHeadImg;
    }

    public String getCompanyHead() {
        return companyHead;
    }

    public void setCompanyHead(String companyHead) {
        this.companyHead = companyHead;
    }

    public String getCompany_work_pic() {
        return company_work_pic;
    }

    public void setCompany_work_pic(String company_work_pic) {
        this.company_work_pic = company_work_pic;
    }

    public String getIdCardPic() {
        return idCardPic;
    }

    public void setIdCardPic(String idCardPic) {
        this.idCardPic = idCardPic;
    }

    public String getIdCardBackPic() {
        return idCardBackPic;
    }

    public void setIdCardBackPic(String idCardBackPic) {
        this.idCardBackPic = idCardBackPic;
    }
}
