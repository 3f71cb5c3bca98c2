/*
 * Serializable profile bean: scalar fields are plain values stored and returned by accessor pairs,
 * and five lists hold the nested entries. The lists start as empty ArrayLists, so a freshly built
 * profile iterates over nothing instead of hitting null. Getters hand out the stored list itself,
 * so adding to a returned list changes this profile. Setters swap in the caller's list, which may
 * be null.
 */
package com.elmedex.app.dto.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A person's profile with skills, courses, projects, work history and blocked companies.
 */
public class PersonDTO implements Serializable {
    private String name;
    private String nickName;
    private String email;
    private String tel;
    /**
     * An int defaults to 0 when unset, so an age of 0 cannot be told apart from a missing one.
     */
    private int age;
    private String sex;
    private String location;
    private String personheadImg;
    private String workType;
    private String position;
    private String currentPosition;
    /**
     * Same rule as age: 0 means either no years or never set.
     */
    private int workYear;
    /**
     * A String, not a boolean, so compare its value with equals rather than reading it as true or
     * false.
     */
    private String isteam;
    private String humanResource;
    /**
     * These two picture addresses are separate from the same-named fields in User; nothing copies
     * between them.
     */
    private String idCardPic;
    private String idCardBackPic;
    /**
     * Initialized here, so getKeySkillDTOList returns an empty list rather than null until a
     * setter replaces it.
     */
    private List<KeySkillDTO> keySkillDTOList = new ArrayList<>();
    private List<CourseDTO> courseDTOList = new ArrayList<>();
    private List<ProjectExperienceDTO> projectExperienceDTOList = new ArrayList<>();
    private List<WorkExperienceDTO> workExperienceDTOList = new ArrayList<>();
    /**
     * Entries name companies the profile is hidden from, per PrivacyDTO; being a plain List,
     * duplicates are not filtered.
     */
    private List<PrivacyDTO> privacyDTOList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPersonheadImg() {
        return personheadImg;
    }

    public void setPersonheadImg(String personheadImg) {
        this.personheadImg = personheadImg;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getWorkYear() {
        return workYear;
    }

    public void setWorkYear(int workYear) {
        this.workYear = workYear;
    }

    public String getIsteam() {
        return isteam;
    }

    public void setIsteam(String isteam) {
        this.isteam = isteam;
    }

    public String getHumanResource() {
        return humanResource;
    }

    public void setHumanResource(String humanResource) {
        this.humanResource = humanResource;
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

    /**
     * Returns the live list, not a copy, so callers that add skills change this profile directly.
     */
    public List<KeySkillDTO> getKeySkillDTOList() {
        return keySkillDTOList;
    }

    /**
     * Stores the given reference; passing null makes later getters return null and undoes the
     * empty-list default.
     */
    public void setKeySkillDTOList(List<KeySkillDTO> keySkillDTOList) {
        this.keySkillDTOList = keySkillDTOList;
    }

    public List<CourseDTO> getCourseDTOList() {
        return courseDTOList;
    }

    public void setCourseDTOList(List<CourseDTO> courseDTOList) {
        this.courseDTOList = courseDTOList;
    }

    public List<ProjectExperienceDTO> getProjectExperienceDTOList() {
        return projectExperienceDTOList;
    }

    public void setProjectExperienceDTOList(List<ProjectExperienceDTO> projectExperienceDTOList) {
        this.projectExperienceDTOList = projectExperienceDTOList;
    }

    public List<WorkExperienceDTO> getWorkExperienceDTOList() {
        return workExperienceDTOList;
    }

    public void setWorkExperienceDTOList(List<WorkExperienceDTO> workExperienceDTOList) {
        this.workExperienceDTOList = workExperienceDTOList;
    }

    public List<PrivacyDTO> getPrivacyDTOList() {
        return privacyDTOList;
    }

    /**
     * Like the other list setters, keeps the caller's list, so later changes made through the
     * caller's reference show up here too.
     */
    public void setPrivacyDTOList(List<PrivacyDTO> privacyDTOList) {
        this.privacyDTOList = privacyDTOList;
    }
}
