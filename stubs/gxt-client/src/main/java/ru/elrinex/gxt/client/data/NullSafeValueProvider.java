// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.data;

import java.util.ArrayList;
import java.util.List;

import com.sencha.gxt.core.client.ValueProvider;

/**
 * A value provider over a chain of value providers (e.g. channel -> type -> name): a null on the way gives null, and
 * the path is the dotted path of the chain ("type.name"), as the server's filters and sorts read it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class NullSafeValueProvider<T, V> implements ValueProvider<T, V> {

    private final ValueProvider[] chain;

    public NullSafeValueProvider(ValueProvider[] chain) {
        this.chain = chain;
    }

    public static <T, X> Builder<T, X> buildFrom(ValueProvider<T, X> first) {
        List<ValueProvider> chain = new ArrayList<ValueProvider>();
        chain.add(first);
        return new Builder<T, X>(chain);
    }

    @Override
    public V getValue(T object) {
        Object value = object;
        for (ValueProvider provider : chain) {
            if (value == null) {
                return null;
            }
            value = provider.getValue(value);
        }
        return (V) value;
    }

    @Override
    public void setValue(T object, V value) {
        Object target = object;
        for (int i = 0; i < chain.length - 1; i++) {
            if (target == null) {
                return;
            }
            target = chain[i].getValue(target);
        }
        if (target != null) {
            chain[chain.length - 1].setValue(target, value);
        }
    }

    @Override
    public String getPath() {
        StringBuilder path = new StringBuilder();
        for (ValueProvider provider : chain) {
            String part = provider.getPath();
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (path.length() > 0) {
                path.append('.');
            }
            path.append(part);
        }
        return path.toString();
    }

    /**
     * Collects the chain: buildFrom(a).and(b).done().
     */
    public static class Builder<T, V> {
        private final List<ValueProvider> chain;

        private Builder(List<ValueProvider> chain) {
            this.chain = chain;
        }

        public <X> Builder<T, X> and(ValueProvider<? super V, X> next) {
            chain.add(next);
            return new Builder<T, X>(chain);
        }

        public NullSafeValueProvider<T, V> done() {
            return new NullSafeValueProvider<T, V>(chain.toArray(new ValueProvider[chain.size()]));
        }
    }
}
