/*
 * Reads the "idRegistry" and "idValue" attributes and the element value into a UniversalAdId
 * builder, collecting read failures in a list.
 */
package com.smaato.sdk.video.vast.parser;

import androidx.annotation.NonNull;

import com.smaato.sdk.video.vast.model.UniversalAdId;

import java.util.ArrayList;
import java.util.List;

public final class UniversalAdIdParser implements Parser<UniversalAdId> {

    @Override
    @NonNull
    public final ParseResult<UniversalAdId> parse(@NonNull XmlElement el) {
        UniversalAdId.Builder builder = new UniversalAdId.Builder();
        List<ParseError> errors = new ArrayList<>();

        el
                .read("idRegistry", builder::setIdRegistry, errors::add)
                .read("idValue", builder::setIdValue, errors::add)
                .read(builder::setText, e ->
                        errors.add(ParseError.create("UniversalAdId", new Exception("Unable to parse UniversalAdId value", e))));

        // Unlike the other parsers, build runs here without a ModelBuildException catch, so only
        // read failures reach the error list.
        return new ParseResult.Builder<UniversalAdId>()
                .setResult(builder.build())
                .setErrors(errors)
                .build();
    }
}
