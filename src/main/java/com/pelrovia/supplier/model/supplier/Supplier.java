/*
 * Holds a supplier's registration record: numeric id, type and step, a failure_reason text, and
 * six section objects for enterprise data, personal data, operator data, images, verification
 * details and optional extras. Each section is a non-static inner class extending Base, as
 * Supplier does, so creating one with new needs an enclosing Supplier. Fields are public, and most
 * also have getter/setter pairs that read or write the field directly with no checks, so both
 * routes reach the same storage. CertificateImages is the one type whose field is private and
 * reachable only through its accessors.
 */
package com.pelrovia.supplier.model.supplier;

import com.pelrovia.supplier.model.Base;

import java.util.List;

public class Supplier extends Base {

    /**
     * id and type default to 0 until set and can be read either directly or through the accessors
     * below.
     */
    public int id;
    public int type;

    /**
     * Each section reference stays null until assigned; this class never creates one, so callers
     * must null-check before reading nested fields.
     */
    public EnterprisePicture enterprise_picture;
    public PersonalBase personal_base;
    public EnterpriseBase enterprise_base;
    public VerificationInfo verification_info;
    public Optional optional;
    public OperatorBase operator_base;

    /**
     * A plain int; setStep stores any value without a range check.
     */
    public int step;
    /**
     * Unlike id, type and step, failure_reason has no accessor pair, so it is read and written
     * directly.
     */
    public String failure_reason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Non-static inner class: building one requires an enclosing Supplier, as in supplier.new
     * VerificationInfo().
     */
    public class VerificationInfo extends Base {
        public String agent_name;
        /**
         * verification_at has no getter or setter, whereas agent_name has both.
         */
        public String verification_at;
        public String getAgent_name() {
            return agent_name;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
        }
    }

    /**
     * certificate_type is stored as an int code, and no method in this file interprets it.
     */
    public class EnterpriseBase extends Base {
        public String name;

        public String owner_name;
        public String owner_idcard;
        public int certificate_type;
        public String credit_code;
        public String business_code;
        public String organization_code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getOwner_idcard() {
            return owner_idcard;
        }

        public void setOwner_idcard(String owner_idcard) {
            this.owner_idcard = owner_idcard;
        }

        public int getCertificate_type() {
            return certificate_type;
        }

        public void setCertificate_type(int certificate_type) {
            this.certificate_type = certificate_type;
        }

        public String getCredit_code() {
            return credit_code;
        }

        public void setCredit_code(String credit_code) {
            this.credit_code = credit_code;
        }

        public String getBusiness_code() {
            return business_code;
        }

        public void setBusiness_code(String business_code) {
            this.business_code = business_code;
        }

        public String getOrganization_code() {
            return organization_code;
        }

        public void setOrganization_code(String organization_code) {
            this.organization_code = organization_code;
        }
    }

    /**
     * Inside Supplier this name shadows java.util.Optional, so code in this file that wants the
     * JDK type must write its full name.
     */
    public class Optional extends Base {
        public String business_scope;
        /**
         * Stays null until set; nothing here creates an empty list.
         */
        public List<CertificateImages> certificate_images;

        public String getBusiness_scope() {
            return business_scope;
        }

        public void setBusiness_scope(String business_scope) {
            this.business_scope = business_scope;
        }

        /**
         * Returns the stored list itself, so changes made through the returned list change this
         * object's list.
         */
        public List<CertificateImages> getCertificate_images() {
            return certificate_images;
        }

        /**
         * Stores the caller's list without copying it, so later changes to that list show up here.
         */
        public void setCertificate_images(List<CertificateImages> certificate_images) {
            this.certificate_images = certificate_images;
        }

        /**
         * Inner class of the inner class Optional, so creating one needs an Optional instance,
         * which in turn needs a Supplier.
         */
        public class CertificateImages extends Base {
            /**
             * The only private field in the file; outside code reaches it only through getUrl and
             * setUrl.
             */
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Image fields for the enterprise section sit in their own object, while PersonalBase carries
     * its image fields inline.
     */
    public class EnterprisePicture extends Base {
        public String owner_idcard_front_img;
        public String owner_idcard_back_img;
        public String credit_code_img;
        public String business_code_img;
        public String organization_code_img;

        public String getOwner_idcard_front_img() {
            return owner_idcard_front_img;
        }

        public void setOwner_idcard_front_img(String owner_idcard_front_img) {
            this.owner_idcard_front_img = owner_idcard_front_img;
        }

        public String getOwner_idcard_back_img() {
            return owner_idcard_back_img;
        }

        public void setOwner_idcard_back_img(String owner_idcard_back_img) {
            this.owner_idcard_back_img = owner_idcard_back_img;
        }

        public String getCredit_code_img() {
            return credit_code_img;
        }

        public void setCredit_code_img(String credit_code_img) {
            this.credit_code_img = credit_code_img;
        }

        public String getBusiness_code_img() {
            return business_code_img;
        }

        public void setBusiness_code_img(String business_code_img) {
            this.business_code_img = business_code_img;
        }

        public String getOrganization_code_img() {
            return organization_code_img;
        }

        public void setOrganization_code_img(String organization_code_img) {
            this.organization_code_img = organization_code_img;
        }
    }

    /**
     * Section getters return the stored reference, so edits made through the result change this
     * Supplier's section.
     */
    public EnterprisePicture getEnterprise_picture() {
        return enterprise_picture;
    }

    public void setEnterprise_picture(EnterprisePicture enterprise_picture) {
        this.enterprise_picture = enterprise_picture;
    }

    public OperatorBase getOperator_base() {
        return operator_base;
    }

    public void setOperator_base(OperatorBase operator_base) {
        this.operator_base = operator_base;
    }

    public Optional getOptional() {
        return optional;
    }

    public void setOptional(Optional optional) {
        this.optional = optional;
    }

    public EnterpriseBase getEnterprise_base() {
        return enterprise_base;
    }

    public void setEnterprise_base(EnterpriseBase enterprise_base) {
        this.enterprise_base = enterprise_base;
    }

    public VerificationInfo getVerification_info() {
        return verification_info;
    }

    public void setVerification_info(VerificationInfo verification_info) {
        this.verification_info = verification_info;
    }

    public  PersonalBase getPersonal_base() {
        return personal_base;
    }

    public void setPersonal_base(PersonalBase personal_base) {
        this.personal_base = personal_base;
    }

    /**
     * Declares its own name, owner_name, owner_idcard and business_code fields, separate from the
     * same-named fields in EnterpriseBase; the two sections are filled independently.
     */
    public class PersonalBase extends Base {
        public String name;
        public String owner_name;
        public String owner_idcard;
        public String business_code;

        public String owner_idcard_front_img;
        public String owner_idcard_back_img;
        public String business_code_img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getOwner_idcard() {
            return owner_idcard;
        }

        public void setOwner_idcard(String owner_idcard) {
            this.owner_idcard = owner_idcard;
        }

        public String getBusiness_code() {
            return business_code;
        }

        public void setBusiness_code(String business_code) {
            this.business_code = business_code;
        }

        public String getOwner_idcard_front_img() {
            return owner_idcard_front_img;
        }

        public void setOwner_idcard_front_img(String owner_idcard_front_img) {
            this.owner_idcard_front_img = owner_idcard_front_img;
        }

        public String getOwner_idcard_back_img() {
            return owner_idcard_back_img;
        }

        public void setOwner_idcard_back_img(String owner_idcard_back_img) {
            this.owner_idcard_back_img = owner_idcard_back_img;
        }

        public String getBusiness_code_img() {
            return business_code_img;
        }

        public void setBusiness_code_img(String business_code_img) {
            this.business_code_img = business_code_img;
        }
    }

    /**
     * Every field in this operator section has a getter/setter pair that reads or writes it
     * directly.
     */
    public class OperatorBase extends Base {
        public String name;
        public String idcard;
        public String department;
        public String title;
        public String phone;

        public String idcard_front_img;
        public String idcard_back_img;
        /**
         * auth_img is declared last but its accessors come first; the order of the declarations
         * has no effect on behaviour.
         */
        public String auth_img;

        public String getAuth_img() {
            return auth_img;
        }

        public void setAuth_img(String auth_img) {
            this.auth_img = auth_img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdcard_front_img() {
            return idcard_front_img;
        }

        public void setIdcard_front_img(String idcard_front_img) {
            this.idcard_front_img = idcard_front_img;
        }

        public String getIdcard_back_img() {
            return idcard_back_img;
        }

        public void setIdcard_back_img(String idcard_back_img) {
            this.idcard_back_img = idcard_back_img;
        }
    }
}
