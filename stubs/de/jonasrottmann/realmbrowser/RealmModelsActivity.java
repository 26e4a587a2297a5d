// Stand-in for realm-browser's models screen: lists the Realm's model classes with their object counts, and a class's objects with their fields.
package de.jonasrottmann.realmbrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class RealmModelsActivity extends Activity {
    static final String EXTRA_CLASS = "realmbrowser.class";

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RealmConfiguration configuration = RealmBrowser.configuration;
        if (configuration == null) {
            finish();
            return;
        }
        realm = Realm.getInstance(configuration);
        String className = getIntent().getStringExtra(EXTRA_CLASS);
        List<Class<? extends RealmModel>> classes = new ArrayList<>(configuration.getRealmObjectClasses());
        List<String> rows = new ArrayList<>();
        ListView list = new ListView(this);

        if (className == null) {
            setTitle(configuration.getRealmFileName() + " (schema " + configuration.getSchemaVersion() + ")");
            for (Class<? extends RealmModel> clazz : classes) {
                rows.add(clazz.getSimpleName() + " (" + realm.where(clazz).findAll().size() + ")");
            }
            list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                    new Intent(this, RealmModelsActivity.class).putExtra(EXTRA_CLASS, classes.get(position).getName())));
        } else {
            for (Class<? extends RealmModel> clazz : classes) {
                if (!clazz.getName().equals(className)) continue;
                setTitle(clazz.getSimpleName());
                for (RealmModel object : realm.where(clazz).findAll()) rows.add(describe(object));
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }

    @Override
    protected void onDestroy() {
        if (realm != null) realm.close();
        super.onDestroy();
    }

    /** "field = value" per persisted field; a list shows its size, a link its class. */
    private static String describe(RealmModel object) {
        StringBuilder text = new StringBuilder();
        for (Class<?> type = object.getClass(); type != RealmObject.class && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()) continue;
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(object);
                } catch (IllegalAccessException e) {
                    value = "?";
                }
                if (value instanceof List) value = "[" + ((List<?>) value).size() + "]";
                else if (value instanceof RealmModel) value = value.getClass().getSimpleName();
                if (text.length() > 0) text.append('\n');
                text.append(field.getName()).append(" = ").append(value);
            }
        }
        return text.toString();
    }
}
