/*
 * Stand-in for io.realm.RealmQuery of the Realm database library (its native core cannot load on a desktop
 * JVM, so an in-memory object store replaces it): conditions on the model's fields (named as in the Java
 * class, read by reflection), all of which a row must meet.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    /** One condition on a field's value. */
    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmStore.Model model;
    private final List<Field> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.model = RealmStore.model(clazz);
    }

    private RealmQuery<E> add(String fieldName, Object value, Condition condition) {
        // Unlike Realm, a dotted path into a linked object is not accepted here; the name must be
        // a field of the queried class itself.
        Field field = model.field(fieldName);
        if (value != null && RealmStore.kind(value.getClass()) != RealmStore.kind(field.getType())) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + field.getType().getSimpleName() + ", got " + value.getClass().getSimpleName() + ".");
        }
        fields.add(field);
        conditions.add(condition);
        return this;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, value, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return add(fieldName, value, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        return add(fieldName, value, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, final Long value) {
        return add(fieldName, value, v -> same(v, value));
    }

    public RealmQuery<E> greaterThan(String fieldName, final long value) {
        return add(fieldName, value, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> lessThan(String fieldName, final long value) {
        return add(fieldName, value, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, final long value) {
        return add(fieldName, value, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> in(String fieldName, final Long[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return add(fieldName, values[0], v -> {
            for (Long value : values) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    @SuppressWarnings("unchecked")
    private List<E> matches(boolean firstOnly) {
        realm.checkIfValid();
        List<E> found = new ArrayList<>();
        for (RealmObject row : realm.store.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < conditions.size() && match; i++) {
                match = conditions.get(i).matches(RealmStore.get(fields.get(i), row));
            }
            if (match) {
                found.add((E) row);
                if (firstOnly) {
                    break;
                }
            }
        }
        return found;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches(false));
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        List<E> found = matches(false);
        sort(found, fieldName, sortOrder);
        return new RealmResults<>(realm, found);
    }

    /** The first matching row, or null. */
    public E findFirst() {
        List<E> found = matches(true);
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return matches(false).size();
    }

    /** Stable sort by a field; nulls come first in ascending order. */
    static <E> void sort(List<E> rows, String fieldName, Sort sortOrder) {
        if (rows.isEmpty()) {
            return;
        }
        final Field field = RealmStore.model(rows.get(0).getClass()).field(fieldName);
        Comparator<E> comparator = (a, b) -> {
            Object x = RealmStore.get(field, a);
            Object y = RealmStore.get(field, b);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return compare(x, y);
        };
        Collections.sort(rows, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
    }
}
