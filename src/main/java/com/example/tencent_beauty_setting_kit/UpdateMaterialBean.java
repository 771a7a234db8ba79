/*
 * Gives Gson the structure of the material JSON that updateMaterial parses: two lists, picCut and
 * paster, whose items carry the same resource fields. Each class defines value equality and a
 * matching hash over all of its fields, so two parses of the same JSON compare equal. All three
 * classes are Serializable with fixed version numbers.
 */
package com.example.tencent_beauty_setting_kit;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class UpdateMaterialBean implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID =2623291190418339043L;

    /**
     * SerializedName binds each field to its JSON key; a missing key leaves the list null.
     */
    @SerializedName("picCut")
    public List<PicCutDTO> picCut;
    @SerializedName("paster")
    public List<PasterDTO> paster;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a base instance.
        if (o == null || getClass() != o.getClass()) return false;
        UpdateMaterialBean bean = (UpdateMaterialBean) o;
        // Both lists are compared null-safely, so a bean lacking either key compares too.
        return Objects.equals(paster, bean.paster) && Objects.equals(picCut, bean.picCut);
    }

    /**
     * java.util.Objects exists only from API 19, hence the KITKAT requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        return Objects.hash(paster, picCut);
    }


    /**
     * Holds one picCut item, with fields filled by name from the JSON object.
     */
    public static class PicCutDTO implements Serializable {

        private static final long serialVersionUID = -8371392632139899664L;

        @SerializedName("id")
        public Integer id;
        @SerializedName("terminalType")
        public Integer terminalType;
        @SerializedName("resourceType")
        public String resourceType;
        @SerializedName("resourceCode")
        public String resourceCode;
        @SerializedName("resourceName")
        public String resourceName;
        @SerializedName("resourceUrl")
        public String resourceUrl;
        @SerializedName("resourceIcon")
        public String resourceIcon;
        @SerializedName("version")
        public Integer version;
        @SerializedName("itemType")
        public Integer itemType;
        /**
         * The two gmt fields are Long, so values beyond the int range still parse.
         */
        @SerializedName("gmtCreate")
        public Long gmtCreate;
        @SerializedName("gmtModified")
        public Long gmtModified;

        /**
         * All eleven fields must match, and null equals null, so two items missing the same keys
         * compare equal.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PicCutDTO picCutDTO = (PicCutDTO) o;
            return Objects.equals(id, picCutDTO.id) &&
                    Objects.equals(terminalType, picCutDTO.terminalType) &&
                    Objects.equals(resourceType, picCutDTO.resourceType) &&
                    Objects.equals(resourceCode, picCutDTO.resourceCode) &&
                    Objects.equals(resourceName, picCutDTO.resourceName) &&
                    Objects.equals(resourceUrl, picCutDTO.resourceUrl) &&
                    Objects.equals(resourceIcon, picCutDTO.resourceIcon) &&
                    Objects.equals(version, picCutDTO.version) &&
                    Objects.equals(itemType, picCutDTO.itemType) &&
                    Objects.equals(gmtCreate, picCutDTO.gmtCreate) &&
                    Objects.equals(gmtModified, picCutDTO.gmtModified);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int hashCode() {
            // Hashes the same eleven fields equals compares, so equal items share a hash code as
            // HashMap and HashSet require.
            return Objects.hash(id, terminalType, resourceType, resourceCode, resourceName, resourceUrl, resourceIcon, version, itemType, gmtCreate, gmtModified);
        }
    }

    /**
     * Same fields as PicCutDTO but a separate class; because equals checks getClass, a PasterDTO
     * never equals a PicCutDTO with identical values.
     */
    public static class PasterDTO implements Serializable {
        private static final long serialVersionUID = -7499586815117171949L;

        @SerializedName("id")
        public Integer id;
        @SerializedName("terminalType")
        public Integer terminalType;
        @SerializedName("resourceType")
        public String resourceType;
        @SerializedName("resourceCode")
        public String resourceCode;
        @SerializedName("resourceName")
        public String resourceName;
        @SerializedName("resourceUrl")
        public String resourceUrl;
        @SerializedName("resourceIcon")
        public String resourceIcon;
        @SerializedName("version")
        public Integer version;
        @SerializedName("itemType")
        public Integer itemType;
        @SerializedName("gmtCreate")
        public Long gmtCreate;
        @SerializedName("gmtModified")
        public Long gmtModified;

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PasterDTO pasterDTO = (PasterDTO) o;
            // As in PicCutDTO, every field is compared null-safely.
            return Objects.equals(id, pasterDTO.id) &&
                    Objects.equals(terminalType, pasterDTO.terminalType) &&
                    Objects.equals(resourceType, pasterDTO.resourceType) &&
                    Objects.equals(resourceCode, pasterDTO.resourceCode) &&
                    Objects.equals(resourceName, pasterDTO.resourceName) &&
                    Objects.equals(resourceUrl, pasterDTO.resourceUrl) &&
                    Objects.equals(resourceIcon, pasterDTO.resourceIcon) &&
                    Objects.equals(version, pasterDTO.version) &&
                    Objects.equals(itemType, pasterDTO.itemType) &&
                    Objects.equals(gmtCreate, pasterDTO.gmtCreate) &&
                    Objects.equals(gmtModified, pasterDTO.gmtModified);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int hashCode() {
            // Covers exactly the fields equals compares, keeping the two consistent.
            return Objects.hash(id, terminalType, resourceType, resourceCode, resourceName, resourceUrl, resourceIcon, version, itemType, gmtCreate, gmtModified);
        }
    }
}
