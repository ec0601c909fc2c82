package au.com.bratebex.directory.suggestion;

interface DirectorySuggestionContract {
    /**
     * This is empty and is implemented by the fragment.
     */
    interface View {
    }
}
