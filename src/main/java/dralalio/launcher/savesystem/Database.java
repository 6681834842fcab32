/*
 * Declares the launcher's database as an abstract type built on BaseDatabase, with one abstract
 * accessor for each data access object: apps, activities, contextual profiles, similar apps, feed,
 * notifications, OcDao, shortcuts, surveys, custom icons and widgets. A concrete subclass must
 * implement every accessor.
 */
package dralalio.launcher.savesystem;

import b.AppDao;
import b.ActivityDao;
import b.BaseDatabase;
import b.ContextualProfileDao;
import b.CustomIconDao;
import b.FeedDao;
import b.NotificationDao;
import b.OcDao;
import b.SimilarAppDao;
import b.ShortcutDao;
import b.SurveyDao;
import b.WidgetDao;

public abstract class Database extends BaseDatabase {
    public abstract AppDao appDao();

    public abstract ActivityDao activityDao();

    public abstract ContextualProfileDao contextualProfileDao();

    public abstract SimilarAppDao similarAppDao();

    public abstract FeedDao feedDao();

    public abstract NotificationDao notificationDao();

    public abstract OcDao ocDao();

    public abstract ShortcutDao shortcutDao();

    public abstract SurveyDao surveyDao();

    public abstract CustomIconDao customIconDao();

    public abstract WidgetDao widgetDao();
}
