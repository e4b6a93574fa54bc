/*
 * Parses an XML element into a StaticResource. Its "creativeType" attribute is mapped to an enum,
 * its value is read as the URI, and then the builder is built. Every failure is appended to a
 * shared error list instead of aborting. A bad field still yields a ParseResult, and the result is
 * null when build fails.
 */
package com.smaato.sdk.video.vast.parser;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.Mapper;
import com.smaato.sdk.video.vast.exceptions.ModelBuildException;
import com.smaato.sdk.video.vast.model.StaticResource;

import java.util.ArrayList;
import java.util.List;

public final class StaticResourceParser implements Parser<StaticResource> {

    /**
     * Converts the raw attribute string into a CreativeType through fromValue, so the builder
     * never receives the string itself.
     */
    public static final Mapper<String, StaticResource.CreativeType> creativeTypeMapper =
            value -> Objects.requireNonNull(StaticResource.CreativeType.fromValue(value));

    @Override
    @NonNull
    public final ParseResult<StaticResource> parse(@NonNull XmlElement el) {
        StaticResource.Builder builder = new StaticResource.Builder();
        List<ParseError> errors = new ArrayList<>();

        el
                .read("creativeType", creativeTypeMapper, builder::setCreativeType, errors::add)
                .read(builder::setUri, e ->
                        errors.add(ParseError.create("StaticResource", new Exception("Unable to parse StaticResource uri", e))));

        StaticResource staticResource = null;
        try {
            staticResource = builder.build();
        } catch (ModelBuildException e) {
            errors.add(ParseError.create("StaticResource", e));
        }

        return new ParseResult.Builder<StaticResource>()
                .setResult(staticResource)
                .setErrors(errors)
                .build();
    }
}
