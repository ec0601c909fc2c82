/*
 * Broadcasts navigation commands through an Rx PublishSubject. Callers pass a NavigationCommand to
 * dispatch, and each Action1 registered through subscribe receives it in dispatch order. A command
 * carries an action, an optional argument Bundle and a tag.
 */
package au.com.bratebex.framework.command;

import android.os.Bundle;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class CommandController {

    /**
     * PublishSubject keeps no history, so a command dispatched before a subscriber registers is
     * never delivered to that subscriber.
     */
    private final PublishSubject<NavigationCommand> commands = PublishSubject.create();

    public void dispatch(NavigationCommand command) {
        commands.onNext((command));
    }

    /**
     * Unsubscribing the returned Subscription stops delivery to that action only.
     */
    public Subscription subscribe(Action1<? super NavigationCommand> action) {
        return commands.subscribe(action);
    }

    public static class NavigationCommand {
        private final NavigationAction action;
        private final Bundle args;
        private final String tag;

        public NavigationCommand(NavigationAction action, Bundle args, String tag) {
            this.action = action;
            this.args = args;
            this.tag = tag;
        }

        public NavigationAction getAction() {
            return action;
        }

        public Bundle getArgs() {
            return args;
        }

        public enum NavigationAction {
            OPEN_COLLECTION_DETAIL,
            OPEN_COLLECTION_AGENDA_LIST,
            SAVED_PROPERTY_PUSH_NOTIFICATION_CLICKED,
            SAVED_SEARCH_PUSH_NOTIFICATION_CLICKED,
            INBOX_PUSH_NOTIFICATION_CLICKED,
            PERFORM_SEARCH_CLICKED,
            PERFORM_PROPERTY_CLICKED,
            SEE_SUGGESTED_PROPERTIES_CLICKED,
            MY_PROPERTY_CLICKED,
            SAVED_OPEN,
            SEARCH_RESULT_OPEN,
            SEARCH_LANDING_OPEN,
            PRICE_LOOKUP_OPEN,
            GO_TO_SEARCH_CLICKED,
            HISTORY_OPEN
        }
    }
}
