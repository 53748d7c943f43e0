/*
 * Picks random practice notes and checks an answer against AppState.currentMidiNote.
 */
package Utils;

import obdato.co.musicnotes.AppState;

public class GameEngine {

    private static final String TAG = "GameEngine";


    public static int drawNewNote(int currentNote, int[] notes ) {

        int newNote = currentNote;

        int counter = notes.length;

        // Redraws until the pick differs from currentNote, so notes needs some value other than
        // currentNote or the loop never ends; an empty array throws at notes[0].
        while (newNote == currentNote) {
            double rand = Math.random();
            rand *= counter;

            newNote = notes[(int) rand];

        }

        return newNote;
    }


    public static boolean checkNote(int midiNote){
        return midiNote == AppState.currentMidiNote;
    }


}
