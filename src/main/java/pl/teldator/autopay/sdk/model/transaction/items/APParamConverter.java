/*
 * An XStream converter for APParam alone. Marshalling writes each map entry with a non-null value
 * as an attribute of the current element. Unmarshalling rebuilds an APParam from every attribute
 * through its builder. No child elements or text are written or read.
 */
package pl.teldator.autopay.sdk.model.transaction.items;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Map;

/**
 * Writes an APParam's map as the attributes of its element, e.g. {@code <param name="a" value="b"/>},
 * and reads such an element back.
 */
public class APParamConverter implements Converter {

    @Override
    public boolean canConvert(Class type) {
        return APParam.class == type;
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        for (Map.Entry<String, String> entry : ((APParam) source).getParams().entrySet()) {
            // Null values are dropped, so they don't survive a round trip: {a=b, c=null} writes
            // only a="b" and reads back as {a=b}.
            if (entry.getValue() != null) {
                writer.addAttribute(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        APParam.APParamBuilder builder = new APParam.APParamBuilder();
        // Attributes go to addParameter one at a time, by index, in the reader's order.
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            builder.addParameter(reader.getAttributeName(i), reader.getAttribute(i));
        }
        return builder.build();
    }
}
