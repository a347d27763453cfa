/*
 * Carries an OCR result either as a raw JSON string (ocrResponse) or as a parsed OcrResponse tree
 * (responseModel), and turns it into a query string for a follow-up request. parseResponseModel
 * fills the tree from the string, while getOcrResponse serializes the tree back when only the tree
 * exists, so either form can be set first. fakeEmptyOCRResponseModel builds a 200/OK result with
 * no data for a file path, and makeParameterFromResponse then yields the flg and image_path
 * parameters. The String getters return empty strings instead of null, while the Integer and
 * nested-object getters can return null.
 */
package jp.co.solnonor.mydroom.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.co.solnonor.mydroom.utils.ShareData;

public class OCRResponseModel {
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("ocr_response")
    private String ocrResponse;
    @Expose
    @SerializedName("secure_file_path")
    private String secureFilePath;

    @Expose
    @SerializedName("ocr_status")
    private Integer ocrStatus;

    /**
     * flg and image_path have no JSON names. getParams reads neither: it takes flg from ShareData
     * and the path from secureFilePath.
     */
    private String flg;
    private String image_path;

    /**
     * Parsed form of ocrResponse. It stays null until parseResponseModel or
     * createEmptyOCRResponseModel sets it, and makeParameterFromResponse returns an empty string
     * while it is null.
     */
    public OcrResponse responseModel;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getOcrResponse() {
        // Serializes responseModel only when the raw string is null; a non-null raw string is
        // returned even if it disagrees with responseModel.
        if (ocrResponse == null && responseModel != null) {
            return new Gson().toJson(responseModel);
        }
        return ocrResponse == null ? "" : ocrResponse;
    }

    public void setOcrResponse(String ocrResponse) {
        this.ocrResponse = ocrResponse;
    }

    public String getSecureFilePath() {
        return secureFilePath == null ? "" : secureFilePath;
    }

    public void setSecureFilePath(String secureFilePath) {
        this.secureFilePath = secureFilePath;
    }

    public Integer getOcrStatus() {
        return ocrStatus;
    }

    public void setOcrStatus(Integer ocrStatus) {
        this.ocrStatus = ocrStatus;
    }

    public String getFlg() {
        return flg == null ? "" : flg;
    }

    public void setFlg(String flg) {
        this.flg = flg;
    }

    public String getImage_path() {
        return image_path == null ? "" : image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    /**
     * ocrResponse stays null, so getOcrResponse later serializes the synthetic 200/OK tree, which
     * has no data.
     */
    public static OCRResponseModel fakeEmptyOCRResponseModel(String secureFilePath) {
        OCRResponseModel ocrResponseModel = createEmptyOCRResponseModel();
        ocrResponseModel.setSecureFilePath(secureFilePath);
        ocrResponseModel.setFlg(ShareData.getInstance().getWebNyukyouIdentificationFlgNumber());
        return ocrResponseModel;
    }

    private static OCRResponseModel createEmptyOCRResponseModel() {
        OCRResponseModel result = new OCRResponseModel();

        // OcrResponse and Status are inner (non-static) classes, so they must be created through
        // an outer instance.
        OcrResponse ocrResponse = result.new OcrResponse();
        Status status = result.new Status();
        status.setCode("200");
        status.setDetail("OK");

        ocrResponse.setStatus(status);
        result.responseModel = ocrResponse;

        return result;
    }

    public String makeParameterFromResponse() {
        if (responseModel == null) {
            return "";
        }
        // Example: the secure path a b/c.jpg gives flg=<ShareData value>&image_path=a+b%2Fc.jpg.
        // Only the path is URL-encoded; the flg value is not.
        return TextUtils.join("&", getParams());
    }

    public void parseResponseModel() {
        // Reads through getOcrResponse, so when the raw string is null the current responseModel
        // is round-tripped through JSON into a new object.
        responseModel = new Gson().fromJson(getOcrResponse(), OcrResponse.class);
    }

    private List<String> getParams() {
        List<String> result = new ArrayList<>();
        try {
            result.add("flg=" + ShareData.getInstance().getWebNyukyouIdentificationFlgNumber());
            result.add("image_path=" + encode(getSecureFilePath()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    public class OcrResponse {
        @Expose
        @SerializedName("status")
        private Status status;
        @Expose
        @SerializedName("data")
        private Data data;

        public Status getStatus() {
            return status;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    public class Status {
        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("detail")
        private String detail;

        public String getCode() {
            return code == null ? "" : code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDetail() {
            return detail == null ? "" : detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }

    public class ExpirationDate {
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("date")
        private String date;

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDate() {
            return date == null ? "" : date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    public class MaskImage {
        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("detail")
        private String detail;

        public String getCode() {
            return code == null ? "" : code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDetail() {
            return detail == null ? "" : detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }

    /**
     * Fields of the recognised document. Only getExpirationDate and getMaskImage, which return
     * nested objects, can return null.
     */
    public class Data {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name_kanji")
        private String nameKanji;
        @Expose
        @SerializedName("name_roman")
        private String nameRoman;
        @Expose
        @SerializedName("birthday")
        private String birthday;
        @Expose
        @SerializedName("expiration_date")
        private ExpirationDate expirationDate;
        @Expose
        @SerializedName("mask_image")
        private MaskImage maskImage;
        @Expose
        @SerializedName("address")
        private String address;

        @Expose
        @SerializedName("transaction_id")
        private String transactionId;
        @Expose
        @SerializedName("type")
        private String type;

        public String getTransactionId() {
            return transactionId == null ? "" : transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNameKanji() {
            return nameKanji == null ? "" : nameKanji;
        }

        public void setNameKanji(String nameKanji) {
            this.nameKanji = nameKanji;
        }

        public String getNameRoman() {
            return nameRoman == null ? "" : nameRoman;
        }

        public void setNameRoman(String nameRoman) {
            this.nameRoman = nameRoman;
        }

        public String getBirthday() {
            return birthday == null ? "" : birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public ExpirationDate getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(ExpirationDate expirationDate) {
            this.expirationDate = expirationDate;
        }

        public MaskImage getMaskImage() {
            return maskImage;
        }

        public void setMaskImage(MaskImage maskImage) {
            this.maskImage = maskImage;
        }

        public String getAddress() {
            return address == null ? "" : address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
