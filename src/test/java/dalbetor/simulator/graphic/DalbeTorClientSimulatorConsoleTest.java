package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorClientSimulatorConsoleTest
{
  @TempDir File io_directory;

  /**
   * Once active, Ctrl+D puts the DEBUG console in the window, which shows what the
   * program prints; in its input line "clear" empties it, "save" writes it to the file chosen in the
   * dialog, and "exit" ends the program.
   */
  @Test
  void CtrlDShowsTheConsoleWhoseCommandsClearSaveAndExit() throws Exception
  {
    DalbeTorClientSimulatorStartTest.ConfiguracaoGravar(io_directory);
    File lo_saved = new File(io_directory, "console.txt");
    Process lo_process = ProgramProbe.Start(io_directory, "-Dprobe.clicks==THEME Verde|key:ctrl D|child:DEBUG|type:clear|key:ctrl A|type:save|dialog:" + lo_saved + "|key:ctrl A|type:exit",
        ProgramProbe.class.getName(), "40", DalbeTorClientSimulator.class.getName());
    List<String> lo_lines = ProgramProbe.Lines(lo_process, 70);

    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE CHILD V&SPagueClient - DEBUG | 0,0 ") && !ls.endsWith(" 0x0")), lo_lines.toString());
    String ls_saved = new String(Files.readAllBytes(lo_saved.toPath()), StandardCharsets.UTF_8);
    assertTrue(ls_saved.contains("PROBE KEY ctrl A"), ls_saved);
    assertFalse(ls_saved.contains("PROBE TYPE clear"), ls_saved);
    assertTrue(lo_lines.contains("PROBE EXIT"), lo_lines.toString());
    assertEquals(0, lo_process.exitValue());
  }
}
