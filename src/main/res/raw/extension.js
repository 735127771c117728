/* String.format template. Arguments: 1 the jQuery source, 2 the pre-auth script, 3 the field setters, 4 the click or submit statement, 5 a boolean expression that holds once the fields carry the values, 6 the post-auth script. The app calls confirmCredentialSubmit() when the next page starts. */
(function () {
    %1$s;
    var $ = jQuery.noConflict(true);
    window.confirmCredentialSubmit = function () {
        %6$s;
    };
    %2$s;
    var fill = function () {
        %3$s;
    };
    var filled = function () {
        return %5$s;
    };
    var tries = 0;
    fill();
    var timer = setInterval(function () {
        if (filled()) {
            clearInterval(timer);
            %4$s;
        } else if (tries++ < 20) {
            fill();
        } else {
            clearInterval(timer);
        }
    }, 100);
})();
