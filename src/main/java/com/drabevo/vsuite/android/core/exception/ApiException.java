/*
 * Wraps an error reported by the API, or a local failure presented as one, keeping the API error
 * code, a description, the text to display and the HTTP status. Every non-empty constructor ends
 * in the ErrorResponseDto constructor, whose description also becomes the exception message.
 */
package com.drabevo.vsuite.android.core.exception;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.api.dto.ErrorResponseDto;
import com.drabevo.vsuite.android.core.util.ResourceUtil;

public class ApiException extends ViewModelException {

    private String apiErrorCode;
    private String description;
    private String errorDisplay;
    /**
     * Stays 0 unless the two-argument DTO constructor sets it; the responseCode constructor leaves
     * it 0 and only appends the code to the description.
     */
    private int httpErrorCode;

    public ApiException() {
        super();
    }

    /**
     * Builds a generic DTO whose description is the unhandled-system text plus the code (for
     * example that text followed by " 500"), shown with the generic user text.
     */
    public ApiException(int responseCode) {
        this(new ErrorResponseDto(ResourceUtil.getString(R.string.system_unhandled_exception) + " " + responseCode,
                ResourceUtil.getString(R.string.user_unhandled_exception)));
    }

    public ApiException(Exception e) {
        this(new ErrorResponseDto(ResourceUtil.getString(R.string.system_unhandled_exception) + " " + e.getMessage(),
                ResourceUtil.getString(R.string.user_unhandled_exception)));
    }

    protected ApiException(String userMessage, Exception e) {
        this(new ErrorResponseDto(ResourceUtil.getString(R.string.system_unhandled_exception) + " " + e.getMessage(), userMessage));
    }

    public ApiException(ErrorResponseDto errorDto) {
        this(errorDto, 0);
    }

    public ApiException(ErrorResponseDto errorDto, int httpErrorCode) {
        super(errorDto.getDescription());
        errorDisplay = errorDto.getErrorDisplay();
        apiErrorCode = errorDto.getErrorCode();
        description = errorDto.getDescription();
        this.httpErrorCode = httpErrorCode;
    }

    public String getApiErrorCode() {
        return apiErrorCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getErrorDisplay() {
        return errorDisplay;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

}
