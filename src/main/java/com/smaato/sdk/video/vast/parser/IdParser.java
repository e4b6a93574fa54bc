/*
 * Parses one XML element into a CreativeIdentifier by reading its "id" attribute and its value
 * into a builder and then building it. Failures at either step are added to a single error list
 * instead of stopping the parse. So the returned ParseResult can carry a null result together with
 * the errors that explain it.
 */
package com.smaato.sdk.video.vast.parser;

import androidx.annotation.NonNull;

import com.smaato.sdk.video.vast.exceptions.ModelBuildException;
import com.smaato.sdk.video.vast.model.CreativeIdentifier;

import java.util.ArrayList;
import java.util.List;

public final class IdParser implements Parser<CreativeIdentifier> {

    /**
     * Element name recorded on every ParseError this parser creates, for both value-read failures
     * and build failures.
     */
    @NonNull
    public final String tagName;

    public IdParser(@NonNull String tagName) {
        this.tagName = tagName;
    }

    @Override
    @NonNull
    public final ParseResult<CreativeIdentifier> parse(@NonNull XmlElement el) {
        CreativeIdentifier.Builder builder = new CreativeIdentifier.Builder();
        List<ParseError> errors = new ArrayList<>();

        el
                .read("id", builder::setId, errors::add)
                .read(builder::setValue, e -> {
                    addError(errors, e);
                });

        CreativeIdentifier creativeIdentifier = null;
        try {
            creativeIdentifier = builder.build();
        } catch (ModelBuildException e) {
            errors.add(ParseError.create(this.tagName, e));
        }

        return new ParseResult.Builder<CreativeIdentifier>()
                .setResult(creativeIdentifier)
                .setErrors(errors)
                .build();
    }

    private void addError(List<ParseError> errors, Exception e) {
        errors.add(ParseError.create(this.tagName, new Exception("Unable to parse UniversalAdId value", e)));
    }
}
